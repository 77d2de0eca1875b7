/*
 * Holds the string keys, the preference file name and the store link template that other code of
 * the app reads from shared settings and builds links with; the class has only constants and no
 * behaviour.
 */
package com.dorvivio.android.font.free;

public class Constants {
  public static final String PREF_SUGGESTIONS = "Suggestions";

  public static final String PREF_SUGGESTION_TIME = "Timestamp";

  public static final String PREF_SUB = "Subscribed";

  public static final String INSTALL = "INSTALL";

  public static final String APP_PREFS = "APP_PREFS";

  public static final String PREF_ALARM = "alarm";

  public static final String PREF_ALARM_2 = "alarm2";

  public static final String PREF_NOTIFICATION_NUMBER = "notification_number";

  public static final String PREF_SHOWN = "dont_show_again";

  public static final String PREF_RATE_NOTIFICATION = "rating_notification";

  /**
   * The %s placeholder takes a package id through String.format, giving a market: link to that
   * app's store page.
   */
  public static final String MARKET_URL = "market://details?id=%s";

  /**
   * This key contains a space, so lookups must use this exact constant rather than a retyped
   * string.
   */
  public static final String PREF_FIRST_INSTALL_VERSION = "FIRST_INSTALL VERSION";
}
