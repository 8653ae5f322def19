/*
 * Gives typed access to the single private SharedPreferences file "MyPrefs" that holds login
 * state, account type, location and chat credentials. Reads go through the field accessors on
 * MyPrefs_, each bound to one key and its default. Writes go through edit(), whose MyPrefsEditor_
 * returns put targets that chain back to the same editor. Because the file name is fixed rather
 * than derived from the Context, any Context produces a helper over the same store, so a value
 * written from one screen is read back from any other.
 */
package com.torletra;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefEditorField;
import org.androidannotations.api.sharedpreferences.StringPrefField;

public final class MyPrefs_ extends SharedPreferencesHelper {
  public MyPrefs_(Context context_) {
    // With a fixed name, an instance built from an Activity or from the application context still
    // sees the same values.
    super(context_.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE));
  }

  /**
   * Each call makes a new editor. Several fields can be put in one chain, for example isLogin then
   * AccessToken, and they are written together when that chain is applied.
   */
  public MyPrefsEditor_ edit() {
    return new MyPrefsEditor_(getSharedPreferences());
  }

  public StringPrefField AccessToken() {
    return stringField("AccessToken", "");
  }

  public StringPrefField AuthCode() {
    return stringField("AuthCode", "");
  }

  public StringPrefField ChatId() {
    return stringField("ChatId", "");
  }

  public StringPrefField ChatToken() {
    return stringField("ChatToken", "");
  }

  public StringPrefField ClientID() {
    return stringField("ClientID", "");
  }

  public IntPrefField LayoutTypeBuyer() {
    return intField("LayoutTypeBuyer", 0);
  }

  public IntPrefField LayoutTypeSeller() {
    return intField("LayoutTypeSeller", 0);
  }

  /**
   * Defaults apply only while a key has never been written. Once a value is saved, the stored
   * value wins even if it is empty.
   */
  public StringPrefField buyer_name() {
    return stringField("buyer_name", "admin");
  }

  public StringPrefField buyer_password() {
    return stringField("buyer_password", "111111");
  }

  /**
   * An unset account type reads as 1, while every other int field here defaults to 0.
   */
  public IntPrefField getAccountType() {
    return intField("getAccountType", 1);
  }

  public IntPrefField getBuyerId() {
    return intField("getBuyerId", 0);
  }

  /**
   * The key keeps the get prefix of the declaring method. Renaming the method in MyPrefs changes
   * the key, and values stored under the old name would no longer be read.
   */
  public StringPrefField getCity() {
    return stringField("getCity", "成都市");
  }

  public StringPrefField getLatitude() {
    return stringField("getLatitude", "");
  }

  public StringPrefField getLatitudeGPS() {
    return stringField("getLatitudeGPS", "");
  }

  public StringPrefField getLatitudeGPSMC() {
    return stringField("getLatitudeGPSMC", "");
  }

  public StringPrefField getLatitudeMC() {
    return stringField("getLatitudeMC", "");
  }

  public StringPrefField getLongitude() {
    return stringField("getLongitude", "");
  }

  public StringPrefField getLongitudeGPS() {
    return stringField("getLongitudeGPS", "");
  }

  public StringPrefField getLongitudeGPSMC() {
    return stringField("getLongitudeGPSMC", "");
  }

  public StringPrefField getLongitudeMC() {
    return stringField("getLongitudeMC", "");
  }

  public IntPrefField getOrderCount() {
    return intField("getOrderCount", 0);
  }

  public StringPrefField getUserDescription() {
    return stringField("getUserDescription", "");
  }

  public StringPrefField getUserName() {
    return stringField("getUserName", "");
  }

  /**
   * isLogin and isSeller both read false until something writes them, which covers a first run
   * with an empty file.
   */
  public BooleanPrefField isLogin() {
    return booleanField("isLogin", false);
  }

  public BooleanPrefField isSeller() {
    return booleanField("isSeller", false);
  }

  /**
   * This is the only long field. Its key holds a long, so it must be written through the editor's
   * longField with the same name.
   */
  public LongPrefField lastUpdated() {
    return longField("lastUpdated", 0L);
  }

  public IntPrefField update() {
    return intField("update", 0);
  }

  /**
   * Each accessor below names the same key as its reader counterpart above. The pairing is by
   * string, so both sides must change together.
   */
  public static final class MyPrefsEditor_ extends EditorHelper<MyPrefsEditor_> {
    MyPrefsEditor_(SharedPreferences sharedPreferences_) {
      super(sharedPreferences_);
    }

    /**
     * Returns a put target for AccessToken, and the put hands back this editor so the next field
     * can follow in the same chain.
     */
    public StringPrefEditorField<MyPrefsEditor_> AccessToken() {
      return stringField("AccessToken");
    }

    public StringPrefEditorField<MyPrefsEditor_> AuthCode() {
      return stringField("AuthCode");
    }

    public StringPrefEditorField<MyPrefsEditor_> ChatId() {
      return stringField("ChatId");
    }

    public StringPrefEditorField<MyPrefsEditor_> ChatToken() {
      return stringField("ChatToken");
    }

    public StringPrefEditorField<MyPrefsEditor_> ClientID() {
      return stringField("ClientID");
    }

    public IntPrefEditorField<MyPrefsEditor_> LayoutTypeBuyer() {
      return intField("LayoutTypeBuyer");
    }

    public IntPrefEditorField<MyPrefsEditor_> LayoutTypeSeller() {
      return intField("LayoutTypeSeller");
    }

    public StringPrefEditorField<MyPrefsEditor_> buyer_name() {
      return stringField("buyer_name");
    }

    public StringPrefEditorField<MyPrefsEditor_> buyer_password() {
      return stringField("buyer_password");
    }

    public IntPrefEditorField<MyPrefsEditor_> getAccountType() {
      return intField("getAccountType");
    }

    public IntPrefEditorField<MyPrefsEditor_> getBuyerId() {
      return intField("getBuyerId");
    }

    public StringPrefEditorField<MyPrefsEditor_> getCity() {
      return stringField("getCity");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLatitude() {
      return stringField("getLatitude");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLatitudeGPS() {
      return stringField("getLatitudeGPS");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLatitudeGPSMC() {
      return stringField("getLatitudeGPSMC");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLatitudeMC() {
      return stringField("getLatitudeMC");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLongitude() {
      return stringField("getLongitude");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLongitudeGPS() {
      return stringField("getLongitudeGPS");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLongitudeGPSMC() {
      return stringField("getLongitudeGPSMC");
    }

    public StringPrefEditorField<MyPrefsEditor_> getLongitudeMC() {
      return stringField("getLongitudeMC");
    }

    public IntPrefEditorField<MyPrefsEditor_> getOrderCount() {
      return intField("getOrderCount");
    }

    public StringPrefEditorField<MyPrefsEditor_> getUserDescription() {
      return stringField("getUserDescription");
    }

    public StringPrefEditorField<MyPrefsEditor_> getUserName() {
      return stringField("getUserName");
    }

    /**
     * Login state stored through this put target lands in the same file that isLogin() reads on
     * any MyPrefs_ instance.
     */
    public BooleanPrefEditorField<MyPrefsEditor_> isLogin() {
      return booleanField("isLogin");
    }

    public BooleanPrefEditorField<MyPrefsEditor_> isSeller() {
      return booleanField("isSeller");
    }

    /**
     * Writes lastUpdated as a long, matching longField("lastUpdated", 0L) on the reader, since
     * SharedPreferences keeps the type per key.
     */
    public LongPrefEditorField<MyPrefsEditor_> lastUpdated() {
      return longField("lastUpdated");
    }

    public IntPrefEditorField<MyPrefsEditor_> update() {
      return intField("update");
    }
  }
}
