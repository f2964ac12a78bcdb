/*
 * Plain holder for one set of settings values with getters and setters, plus static key names for
 * those settings. Nothing here reads or writes storage. Until a setter runs, int fields stay 0,
 * strings stay null and customerNeedStatus stays false.
 */
package com.galrifen.actuel.amax.amaxtrgovackiputnik.items;

public class SettingItems {

    private String name;
    private int sifra_radnika;
    private int sifra_dokumenta;

    private String user_token;


    private String user;
    private String password;
    private String host_r;
    private String host_s;
    private String putanja_za_slike;
    /**
     * automaticaly, aktivan and save_pw are ints rather than booleans. The class places no limit
     * on their values, so the calling code decides which numbers count as on or off.
     */
    private int automaticaly;
    private String putanja_rest;
    private int aktivan;
    private int save_pw;
    private int sifra_komitenta;
    /**
     * The only boolean setting; it starts as false.
     */
    private boolean customerNeedStatus;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSifra_radnika() {
        return sifra_radnika;
    }

    public void setSifra_radnika(int sifra_radnika) {
        this.sifra_radnika = sifra_radnika;
    }

    public int getSifra_dokumenta() {
        return sifra_dokumenta;
    }

    public void setSifra_dokumenta(int sifra_dokumenta) {
        this.sifra_dokumenta = sifra_dokumenta;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getHost_r() {
        return host_r;
    }

    public void setHost_r(String host_r) {
        this.host_r = host_r;
    }

    public String getPutanja_za_slike() {
        return putanja_za_slike;
    }

    public void setPutanja_za_slike(String putanja_za_slike) {
        this.putanja_za_slike = putanja_za_slike;
    }

    public String getPutanja_rest() {
        return putanja_rest;
    }

    public void setPutanja_rest(String putanja_rest) {
        this.putanja_rest = putanja_rest;
    }

    public int getAktivan() {
        return aktivan;
    }

    public void setAktivan(int aktivan) {
        this.aktivan = aktivan;
    }

    public int getAutomaticaly() {
        return automaticaly;
    }

    public void setAutomaticaly(int automaticaly) {
        this.automaticaly = automaticaly;
    }



    public String getHost_s() {
        return host_s;
    }

    public void setHost_s(String host_s) {
        this.host_s = host_s;
    }

    public int getSave_pw() {
        return save_pw;
    }

    public void setSave_pw(int save_pw) {
        this.save_pw = save_pw;
    }

    public int getSifra_komitenta() {
        return sifra_komitenta;
    }

    public void setSifra_komitenta(int sifra_komitenta) {
        this.sifra_komitenta = sifra_komitenta;
    }

    public boolean isCustomerNeedStatus() {
        return customerNeedStatus;
    }

    public void setCustomerNeedStatus(boolean customerNeedStatus) {
        this.customerNeedStatus = customerNeedStatus;
    }

    /**
     * Key names as strings. They are public static but not final, so an assignment anywhere in the
     * program changes the key that every later caller uses.
     */
    public static String host_r_key = "prefServerR";
    public static String host_s_key = "prefServerS";
    public static String user_key = "prefUsername";
    public static String pw_key = "prefPassword";

    public static String name_key = "prefName";
    /**
     * Read and write settings through these constants rather than retyped literals, so each key
     * string lives in one place.
     */
    public static String sifra_ranika_key = "prefSifraRadnika";
    public static String sifra_dokumenta_key = "prefSifraDokumenta";
    public static String sifra_komitenta_key = "pregSifraKomitenta";
    /**
     * No field in this class matches sifra_mesta_key. The same holds for putanja_s_key and
     * check_weight, which also have no field here.
     */
    public static String sifra_mesta_key = "prefSifraMesta";

    public static String auto_key = "prefAutomatical";
    public static String putanja_r_key = "prefPutanjaR";
    public static String putanja_s_key = "prefPutanjaS";

    public static String save_pw_key = "notdef";


    /**
     * Pairs with the user_token field.
     */
    public static String user_token_key = "prefUserToken";

    /**
     * Pairs with customerNeedStatus, the only boolean among the fields.
     */
    public static String customer_need_status_key = "prefcustomerNeedStatus";
    public static String check_weight = "prefchechweight";

}
