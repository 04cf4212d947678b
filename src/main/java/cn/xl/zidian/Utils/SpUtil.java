/*
 * Stores this app's settings in one private SharedPreferences file: a day/night flag, voice size
 * and read speed, several download and update strings, a download progress number, a version name
 * and a UUID. getInstance must be called first. It builds the single instance on the first call
 * and fetches a new editor on every call, and each save method writes through that editor. Each
 * save commits at once. Each getter reads its own key and falls back to a default when the key was
 * never saved.
 */
package cn.xl.zidian.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtil {

    /**
     * Built lazily by getInstance. Only the context from the first call is used to open the file.
     */
    private static SpUtil spUtil;
    private static SharedPreferences mSp;
    /**
     * Name of the preferences file that holds every key below. Renaming a key string leaves the
     * old value unread, so its getter returns the default.
     */
    private static final String SETTING = "setting";
    private static final String DAY_OR_NIGHT_MODEL = "day_or_night_model";
    private static final String VOICE_SIZE = "voice_size";
    private static final String READ_SPEED = "read_speed";
    private static final String DOWN_URL = "url";
    private static final String UP_URL = "up";
    private static final String NEVER_UP = "never";
    private static final String DOWN_KEY = "key";
    private static final String VersionName = "versionname";
    private static final String UUID = "uuid";
    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    private SpUtil(Context context){
        mSp = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
    }
    /**
     * Shared by all save methods. It is replaced on each getInstance call, but every replacement
     * comes from the same mSp, so saves land in the same file.
     */
    private static SharedPreferences.Editor mEdit;
    public static SpUtil getInstance(Context context){
        if (spUtil == null){
            spUtil = new SpUtil(context);
        }
        mEdit = mSp.edit();
        return spUtil;
    }

    public void saveDayOrNightModel(boolean check){
        mEdit.putBoolean(DAY_OR_NIGHT_MODEL,check);
        // commit writes synchronously before returning, so the value can be read back right after
        // the call.
        mEdit.commit();
    }


    public boolean getDayOrNightModel(){
        // Returns false when no mode has been saved yet.
        return mSp.getBoolean(DAY_OR_NIGHT_MODEL,false);
    }

    public void saveVoiceSize(float voiceSize){
        mEdit.putFloat(VOICE_SIZE,voiceSize);
        mEdit.commit();
    }

    public float getVoiceSize(){
        // Returns 1 when nothing has been saved. getReadSpeed uses the same default.
        return mSp.getFloat(VOICE_SIZE,1);
    }

    public void saveReadSpeed(float readSpeed){
        mEdit.putFloat(READ_SPEED,readSpeed);
        mEdit.commit();
    }

    public float getReadSpeed(){
        return mSp.getFloat(READ_SPEED,1);
    }

    public void saveDownLoadURL(String url){
        mEdit.putString(DOWN_URL,url);
        mEdit.commit();
    }

    public String getDownLoadURL(){
        // The string getters return "" when their key is unset, except getUUID.
        return mSp.getString(DOWN_URL,"");
    }

    public void saveNextUp(String next){
        mEdit.putString(UP_URL,next);
        mEdit.commit();
    }
    public String getNextUp(){
        return mSp.getString(UP_URL,"");
    }
    public void saveNevertUp(String never){
        mEdit.putString(NEVER_UP,never);
        mEdit.commit();
    }

    public String getNevertUp(){
        return mSp.getString(NEVER_UP,"");
    }

    public void saveDownProgress(int key){
        mEdit.putInt(DOWN_KEY,key);
        mEdit.commit();
    }

    public int getDownProgress(){
        // Returns 0 when no progress has been saved.
        return mSp.getInt(DOWN_KEY,0);
    }

    public void saveVersionName(String versionName){
        mEdit.putString(VersionName,versionName);
        mEdit.commit();
    }

    public String getVersionName(){
        return mSp.getString(VersionName,"");
    }

    public void saveUUID(String uuid){
        mEdit.putString(UUID,uuid);
        mEdit.commit();
    }

    public String getUUID(){
        // Unlike the other string getters, an unset UUID returns a fixed non-empty fallback, so
        // callers that check for "" never see the unset case here.
        return mSp.getString(UUID,"默认值");
    }
}
