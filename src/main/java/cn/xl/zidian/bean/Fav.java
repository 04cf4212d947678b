/*
 * Holds one entry of the "fav" table, read and written through raw Android cursors rather than
 * greenDAO. The Cursor constructor fills the fields by column name. getContentValues builds the
 * column values for an insert or update, leaving out id and isHeadSelected.
 */
package cn.xl.zidian.bean;

import android.content.ContentValues;
import android.database.Cursor;

public class Fav {
	/**
	 * Kept in memory only: neither the Cursor constructor nor getContentValues reads or writes it.
	 */
	private boolean isHeadSelected = false;
	private int id = 0;
	private String text;
	private String pinyin;
	private String scid;
	private String py;
	
	public static final String TAB_NAME = "fav";
	public static final String ID = "id";
	public static final String TEXT = "text";
	public static final String PINYIN = "pinyin";
	public static final String SCID = "scid";
	public static final String PY = "py";
	
	public Fav() {}
	/**
	 * Builds an entry from just an id and text (headName); pinyin, scid and py stay null.
	 */
	public Fav(int id,String headName) {
		this.id = id;
		this.text = headName;
	}
	public void setHeadSelected(boolean isHeadSelected){
		this.isHeadSelected = isHeadSelected;
	}
	public boolean getHeadSelected(){
		return isHeadSelected;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	
	public String getPinyin() {
		return pinyin;
	}
	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}
	
	/**
	 * Reads columns by name, so the cursor must contain all five named columns.
	 */
	public Fav(Cursor c){
		id = c.getInt(c.getColumnIndex(ID));
		text = c.getString(c.getColumnIndex(TEXT));
		pinyin = c.getString(c.getColumnIndex(PINYIN));
		scid = c.getString(c.getColumnIndex(SCID));
		py = c.getString(c.getColumnIndex(PY));
		
	}
	
	@Override
	public String toString() {
		return "Fav [isHeadSelected=" + isHeadSelected + ", id=" + id
				+ ", text=" + text + ", pinyin=" + pinyin + ", scid=" + scid
				+ ", py=" + py + "]";
	}
	
	/**
	 * Leaves id out, so an insert does not set it and an update does not change it. A null text is
	 * stored as "", while null pinyin, scid or py are stored as NULL.
	 */
	public ContentValues getContentValues(){
		ContentValues cv = new ContentValues();
		cv.put(TEXT, getNoneNullString(text));
		cv.put(PINYIN, pinyin);
		cv.put(SCID, scid);
		cv.put(PY, py);
		
		return cv;
	}
	/**
	 * Swaps null for an empty string and returns other values unchanged: null gives "", and "abc"
	 * gives "abc".
	 */
	public static String getNoneNullString(String text) {
		if(text == null) {
			return "";
		}
		return text;
	}
	public String getScid() {
		return scid;
	}
	public void setScid(String scid) {
		this.scid = scid;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
}
