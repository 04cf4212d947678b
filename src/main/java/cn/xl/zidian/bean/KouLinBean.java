package cn.xl.zidian.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class KouLinBean {

    @Id(autoincrement = true)
    private Long id;
    private String numberText;
    private boolean isSelect;
    @Generated(hash = 2127452838)
    public KouLinBean(Long id, String numberText, boolean isSelect) {
        this.id = id;
        this.numberText = numberText;
        this.isSelect = isSelect;
    }
    @Generated(hash = 431781820)
    public KouLinBean() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getNumberText() {
        return this.numberText;
    }
    public void setNumberText(String numberText) {
        this.numberText = numberText;
    }
    public boolean getIsSelect() {
        return this.isSelect;
    }
    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }


}
