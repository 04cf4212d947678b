/*
 * Wraps one list of AppBean entries, exposed through a plain getter and setter.
 */
package cn.xl.zidian.bean;

import java.util.List;

public class UpLoadBean {

    private List<AppBean> upDataApp;

    public List<AppBean> getUpDataApp() {
        return upDataApp;
    }

    public void setUpDataApp(List<AppBean> upDataApp) {
        this.upDataApp = upDataApp;
    }
}
