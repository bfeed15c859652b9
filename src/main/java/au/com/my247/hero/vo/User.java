/*
 * Holds a user profile as ten raw string fields and converts it three ways: to a form parameter
 * list of trimmed, null-safe values, to and from JSON with Gson, and to a display string. The
 * ...Str getters are where null becomes "" and values are trimmed; getNameValuePair, toString and
 * getFullNameStr all go through them, while the copy constructor, clone and JSON serialization
 * keep the raw values.
 */
package au.com.my247.hero.vo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class User {

  /**
   * Parameter names for getNameValuePair; not final, so reassigning one changes the key for every
   * instance.
   */
  public static String PARAM_nickName = "nickName";
  public static String PARAM_firstName = "firstName";
  public static String PARAM_lastName = "lastName";
  public static String PARAM_guid = "guid";
  public static String PARAM_mobile = "mobile";
  public static String PARAM_email = "email";
  public static String PARAM_thumbnail = "thumbnail";
  public static String PARAM_fbID = "fbID";
  public static String PARAM_twitterID = "twitterID";
  public static String PARAM_heroCoins = "heroCoins";

  private String nickName;
  private String firstName;
  private String lastName;
  private String guid;
  private String mobile;
  private String email;
  private String thumbnail;
  private String fbID;
  private String twitterID;
  /**
   * Kept as text like every other field, so no numeric check or arithmetic is done on it here.
   */
  private String heroCoins;

  public User() {
  }

  /**
   * Copies raw values, nulls and spaces included, giving the same result as clone.
   */
  public User(User copy) {
    nickName = copy.getnickName();
    firstName = copy.getfirstName();
    lastName = copy.getlastName();
    guid = copy.getguid();
    mobile = copy.getmobile();
    email = copy.getemail();
    thumbnail = copy.getthumbnail();
    fbID = copy.getfbID();
    twitterID = copy.gettwitterID();
    heroCoins = copy.getheroCoins();
  }

  /**
   * Builds a new User through the setters rather than Object.clone, so the class needs no
   * Cloneable support. The string references are shared, and since Java strings are immutable
   * neither copy can change the other's values.
   */
  public User clone() {
    User clone = new User();
    clone.setnickName(nickName);
    clone.setfirstName(firstName);
    clone.setlastName(lastName);
    clone.setguid(guid);
    clone.setmobile(mobile);
    clone.setemail(email);
    clone.setthumbnail(thumbnail);
    clone.setfbID(fbID);
    clone.settwitterID(twitterID);
    clone.setheroCoins(heroCoins);
    return clone;
  }

  /** {@inheritDoc} */
  public String toString() {
    return "User[nickName="+getnickNameStr()+", firstName="+getfirstNameStr()+", lastName="+getlastNameStr()+", guid="+getguidStr()+", mobile="+getmobileStr()+", email="+getemailStr()+", thumbnail="+getthumbnailStr()+", fbID="+getfbIDStr()+", twitterID="+gettwitterIDStr()+", heroCoins="+getheroCoinsStr()+"]";
  }

  /**
   * Serializes a field-by-field copy; Gson writes the raw, untrimmed values and, with its default
   * settings, leaves out null fields.
   */
  public String toJsonString() {
    Gson gson = new Gson();
    return gson.toJson(clone());
  }

  /**
   * Gson fills fields whose names match the JSON keys; unknown keys are ignored and missing ones
   * leave their field null.
   */
  public static User fromJsonString(String jsonString) {
    Gson gson = new Gson();
    return gson.fromJson(jsonString, User.class);
  }

  /**
   * Ten pairs in field order, each trimmed, with "" for unset fields.
   */
  public  List<NameValuePair> getNameValuePair() {
    List <NameValuePair> nvps = new ArrayList <NameValuePair>();
    nvps.add(new BasicNameValuePair(PARAM_nickName, getnickNameStr()));
    nvps.add(new BasicNameValuePair(PARAM_firstName, getfirstNameStr()));
    nvps.add(new BasicNameValuePair(PARAM_lastName, getlastNameStr()));
    nvps.add(new BasicNameValuePair(PARAM_guid, getguidStr()));
    nvps.add(new BasicNameValuePair(PARAM_mobile, getmobileStr()));
    nvps.add(new BasicNameValuePair(PARAM_email, getemailStr()));
    nvps.add(new BasicNameValuePair(PARAM_thumbnail, getthumbnailStr()));
    nvps.add(new BasicNameValuePair(PARAM_fbID, getfbIDStr()));
    nvps.add(new BasicNameValuePair(PARAM_twitterID, gettwitterIDStr()));
    nvps.add(new BasicNameValuePair(PARAM_heroCoins, getheroCoinsStr()));
    return nvps;
  }

  public String getnickNameStr() {
    String aStr = "";
    if (nickName != null)
      aStr = nickName.trim();
    return aStr;
  }

  /**
   * Joins the trimmed first and last names with one space and trims the whole, so a missing part
   * leaves no stray space. First name "Ann" with no last name gives "Ann", and both missing gives
   * "".
   */
  public String getFullNameStr() {
    String fn = getfirstNameStr().trim();
    return (fn + " " + getlastNameStr().trim()).trim();
  }
  
  public String getfirstNameStr() {
    String aStr = "";
    if (firstName != null)
      aStr = firstName.trim();
    return aStr;
  }

  public String getlastNameStr() {
    String aStr = "";
    if (lastName != null)
      aStr = lastName.trim();
    return aStr;
  }

  public String getguidStr() {
    String aStr = "";
    if (guid != null)
      aStr = guid.trim();
    return aStr;
  }

  public String getmobileStr() {
    String aStr = "";
    if (mobile != null)
      aStr = mobile.trim();
    return aStr;
  }

  public String getemailStr() {
    String aStr = "";
    if (email != null)
      aStr = email.trim();
    return aStr;
  }

  public String getthumbnailStr() {
    String aStr = "";
    if (thumbnail != null)
      aStr = thumbnail.trim();
    return aStr;
  }

  public String getfbIDStr() {
    String aStr = "";
    if (fbID != null)
      aStr = fbID.trim();
    return aStr;
  }

  public String gettwitterIDStr() {
    String aStr = "";
    if (twitterID != null)
      aStr = twitterID.trim();
    return aStr;
  }

  public String getheroCoinsStr() {
    String aStr = "";
    if (heroCoins != null)
      aStr = heroCoins.trim();
    return aStr;
  }

  public void setnickName(String anickName) {
    this.nickName = anickName;
  }

  public String getnickName() {
    return nickName;
  }

  public void setfirstName(String afirstName) {
    this.firstName = afirstName;
  }

  public String getfirstName() {
    return firstName;
  }

  public void setlastName(String alastName) {
    this.lastName = alastName;
  }

  public String getlastName() {
    return lastName;
  }

  public void setguid(String aguid) {
    this.guid = aguid;
  }

  public String getguid() {
    return guid;
  }

  public void setmobile(String amobile) {
    this.mobile = amobile;
  }

  public String getmobile() {
    return mobile;
  }

  public void setemail(String aemail) {
    this.email = aemail;
  }

  public String getemail() {
    return email;
  }

  public void setthumbnail(String athumbnail) {
    this.thumbnail = athumbnail;
  }

  public String getthumbnail() {
    return thumbnail;
  }

  public void setfbID(String afbID) {
    this.fbID = afbID;
  }

  public String getfbID() {
    return fbID;
  }

  public void settwitterID(String atwitterID) {
    this.twitterID = atwitterID;
  }

  public String gettwitterID() {
    return twitterID;
  }

  public void setheroCoins(String aheroCoins) {
    this.heroCoins = aheroCoins;
  }

  public String getheroCoins() {
    return heroCoins;
  }

}
