/*
 * Holds four version-related strings for an app and operating system. It is a plain object, not a
 * Realm one, so instances are not stored through Realm.
 */
package br.com.obbenia.pesquisapreco.model;

public class MobileSuporteModel {

    public String app;
    public String so;
    public String last;
    public String stable;

    /**
     * The arguments are taken in the order app, so, stable, last, which differs from the field
     * declaration order, so callers must pass stable third and last fourth.
     */
    public MobileSuporteModel(String app, String so, String stable, String last) {
        this.app = app;
        this.so = so;
        this.last = last;
        this.stable = stable;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getSo() {
        return so;
    }

    public void setSo(String so) {
        this.so = so;
    }

    public String getStable() {
        return stable;
    }

    public void setStable(String stable) {
        this.stable = stable;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
