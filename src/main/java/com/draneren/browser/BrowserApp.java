/*
 * On creation, unless SdkVersion.isLegacy is set, the application builds an analytics
 * configuration, copies each setting into static fields or into qd.a() under an option name,
 * registers add-on modules, and then starts with a key string. Most steps are guarded by d.b().
 * getInstance recovers this object from any Context. getDaoSession opens the gotten.db database on
 * its first call and keeps the session in a field, so later calls reuse it.
 */
package com.draneren.browser;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import b.b.a.d;
import b.b.a.f;
import b.b.b.Tb;
import b.b.b.dc;
import b.b.b.fc;
import b.b.b.gc;
import b.b.b.qd;
import app.browser.core.DatabaseOpenHelper;
import app.settings.SdkVersion;

import com.draneren.browser.dao.DaoMaster;
import com.draneren.browser.dao.DaoSession;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BrowserApp extends Application{

  /**
   * Runs submitted tasks one at a time, in submission order, on a single worker thread shared by
   * the whole process.
   */
  private static final Executor singleExecutor = Executors.newSingleThreadExecutor();
  /**
   * Creates threads as needed and reuses idle ones, so many background tasks can run at once.
   */
  public static final Executor cachedExecutor = Executors.newCachedThreadPool();

  //GreenDao数据库配置

  public DaoSession daoSession;

  @Override
  public void onCreate() {
    super.onCreate();

    // Flurry analytics setup
    if (!SdkVersion.isLegacy) {
      // Only two builder values are overridden: the one later read as logEnabled is set false, and
      // the one read as captureUncaughtExceptions is set true.
      d.a_2 flurryBuilder = new d.a_2();
      flurryBuilder.a = false;
      flurryBuilder.d = true;
      if (d.b()) {
        boolean logEnabled = flurryBuilder.a;
        int logLevel = flurryBuilder.b;
        long continueSessionMillis = flurryBuilder.c;
        boolean captureUncaughtExceptions = flurryBuilder.d;
        boolean pulseEnabled = flurryBuilder.e;
        boolean includeBackgroundSessions = flurryBuilder.f;
        List<f> modules = flurryBuilder.g;
        if (d.b()) {
          Tb.a().a("com.flurry.android.sdk.FlurrySessionEvent", d.b_3);
        }
        if (d.b()) {
          // The flag is inverted, so logEnabled false stores true in dc.a.
          dc.a = !logEnabled;
        }
        if (d.b()) {
          dc.b = logLevel;
        }
        if (d.b()) {
          // Values under 5000 ms are logged at level 6 and dropped; for example, 3000 is rejected
          // while 10000 is stored under ContinueSessionMillis.
          if (continueSessionMillis < 5000L) {
            dc.b(6, d.a, "Invalid time set for session resumption: ".concat(String.valueOf(continueSessionMillis)));
          } else {
            qd.a().a("ContinueSessionMillis", Long.valueOf(continueSessionMillis));
          }
        }
        if (d.b()) {
          qd.a().a("CaptureUncaughtExceptions", Boolean.valueOf(captureUncaughtExceptions));
        }
        // getIdentifier returns 0 when no boolean resource has this name, so the flag then stays
        // false.
        int identifier = getResources().getIdentifier("FLURRY_IS_YAHOO_APP", "bool", getPackageName());
        boolean isYahooApp;
        if (identifier != 0) {
          isYahooApp = getResources().getBoolean(identifier);
          dc.b(4, d.a, "Found FLURRY_IS_YAHOO_APP resource id. Value: ".concat(String.valueOf(isYahooApp)));
        } else {
          isYahooApp = false;
        }
        // ProtonEnabled is stored only when the resource flag is true, and in that case a false
        // pulseEnabled also forces analyticsEnabled on.
        if (isYahooApp) {
          qd.a().a("ProtonEnabled", Boolean.valueOf(pulseEnabled));
          if (!pulseEnabled) {
            qd.a().a("analyticsEnabled", Boolean.TRUE);
          }
        } else if (pulseEnabled) {
          dc.b(5, d.a,
              "Flurry Pulse is not available anymore and the API will be removed in an upcoming release");
        }
        if (d.b()) {
          qd.a().a("IncludeBackgroundSessionsInMetrics", Boolean.valueOf(includeBackgroundSessions));
        }
        // Register add-on modules, skipping duplicates by class name
        for (f module : modules) {
          // The cast throws ClassCastException for any module that is not a gc.
          gc addOnModule = (gc) module;
          if (addOnModule != null) {
            // Duplicates are matched by simple class name, so two instances of one class count as
            // one, and so do same-named classes from different packages.
            Iterator<gc> iterator = fc.c.iterator();
            boolean registered = false;
            while (iterator.hasNext()) {
              if (iterator.next().getClass().getSimpleName().equals(addOnModule.getClass().getSimpleName())) {
                registered = true;
                break;
              }
            }
            if (!registered) {
              fc.c.add(addOnModule);
              continue;
            }
            // The first registration is kept; the later duplicate is only logged.
            dc.d(3, fc.a, addOnModule + " has been register already as addOn module");
            continue;
          }
          dc.b(5, fc.a, "Module is null, cannot register it");
        }
        // Every setting above is applied before d.a receives this application and the key.
        d.c = "YOUR_FLURRY_API_KEY";
        d.a(this, d.c);
      }
    }


  }

  /**
   * Throws IllegalArgumentException when the process's Application is some other class.
   */
  public static BrowserApp getInstance(Context context){
    Context appContext = context.getApplicationContext();
    // Verify that this was a BrowserApp instance.
    if (!(appContext instanceof BrowserApp)) {
      throw new IllegalArgumentException("context must be from BrowserApp");
    }

    return (BrowserApp) appContext;
  }

  public DaoSession getDaoSession(){

    if(daoSession==null){
      // getWritableDatabase opens or creates gotten.db on the calling thread, so the first call
      // does disk work.
      DatabaseOpenHelper daoOpenHelper=new DatabaseOpenHelper(this,this,"gotten.db");
      SQLiteDatabase db=daoOpenHelper.getWritableDatabase();
      daoSession=new DaoMaster(db).newSession();
    }
    return daoSession;
  }



}
