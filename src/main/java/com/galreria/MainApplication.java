/*
 * Builds the process-wide singletons in onCreate and publishes them through public static fields
 * that the rest of the app reads directly. The order of construction matters: Gson and the
 * serializer come before preferences and HTTP error mapping, the Retrofit APIs come before the
 * user session, and the session comes before analytics. Every Retrofit client gets its own
 * OkHttpClient with a network interceptor that adds the preferred currency, device headers and,
 * when logged in, the access token to each request, reading deviceInfo and userSession at request
 * time. Once everything is built, onCreate loads the remote app config and any deferred Facebook
 * app link into AppConfigManager.
 */
package com.galreria;

import adyen.com.adyenpaysdk.Adyen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.AddTrace;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.joanzapata.iconify.Iconify;
import com.joanzapata.iconify.fonts.FontAwesomeModule;
import com.miguelbcr.ui.rx_paparazzo.RxPaparazzo;
import com.galreria.analytics.AdjustAnalyticsImpl;
import com.galreria.analytics.Analytics;
import com.galreria.analytics.AnalyticsDelegateImpl;
import com.galreria.analytics.FabricAnswersAnalyticsImpl;
import com.galreria.analytics.FirebaseAnalyticsImpl;
import com.galreria.api.GalreRiaApiInfo;
import com.galreria.api.GalreRiaApiV1;
import com.galreria.api.GalreRiaApiV2;
import com.galreria.api.rx.HttpExceptionToResponse;
import com.galreria.event.MainThreadBus;
import com.galreria.session.DeviceIdPersistenceImpl;
import com.galreria.session.DeviceInfo;
import com.galreria.session.SessionPersistence;
import com.galreria.session.UserSession;
import com.galreria.session.UserSessionController;
import com.galreria.travellingdetection.CityChangeDetectionJob;
import com.galreria.travellingdetection.CityChangeDetectionJobImpl;
import com.galreria.util.AppConfigManager;
import com.galreria.util.ConfigurationConstants;
import com.galreria.util.ConversationUtils;
import com.galreria.util.CountryUtils;
import com.galreria.util.CrashErrorReportingTree;
import com.galreria.util.CustomTabsUtils;
import com.galreria.util.ResourceFileReader;
import com.galreria.util.Utils;
import com.galreria.util.bus.EventBus;
import com.galreria.util.bus.EventBusImpl;
import com.galreria.util.config.RemoteConfig;
import com.galreria.util.config.RemoteConfigImpl;
import com.galreria.util.location.GoogleApiManagerImpl;
import com.galreria.util.location.UserLocationProvider;
import com.galreria.util.location.UserLocationProviderImpl;
import com.galreria.util.preference.AppPreference;
import com.galreria.util.preference.AppPreferenceImpl;
import com.galreria.util.rx.RxRelay;
import com.galreria.util.rx.RxSchedulers;
import com.galreria.util.rx.RxSchedulersImpl;
import com.galreria.util.serializer.GsonSerializer;
import com.galreria.util.serializer.Serializer;

import io.fabric.sdk.android.Fabric;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class MainApplication extends MultiDexApplication {
  /**
   * Holds the Application instance, which lives as long as the process; buildRetrofit reads it to
   * resolve the host string resource.
   */
  @SuppressLint("StaticFieldLeak")
  public static Context context;
  /**
   * Every static field below stays null until onCreate assigns it, and other code reads them
   * directly rather than through getters.
   */
  public static AppPreference appPreference;
  public static GalreRiaApiV1 galreRiaApiV1;
  public static GalreRiaApiV2 galreRiaApiV2;
  public static GalreRiaApiInfo galreRiaApiInfo;
  public static EventBus bus;
  public static RxRelay rxRelay;
  public static UserSession userSession;
  public static CustomTabsUtils customTabsUtils;
  public static Resources resources;
  public static RxSchedulers rxSchedulers;
  public static Serializer serializer;
  public static Gson gson;
  public static ConversationUtils conversationUtils;
  public static Utils utils;
  public static DeviceInfo deviceInfo;
  public static RemoteConfig remoteConfig;
  public static UserLocationProvider userLocationProvider;
  public static CityChangeDetectionJob cityChangeDetectionJob;
  public static HttpExceptionToResponse httpExceptionToResponse;
  public static Analytics analytics;
  /**
   * Created only after the APIs and the session exist, and before loadAppConfig and
   * processAppLinkData run, because both of their asynchronous callbacks write into it.
   */
  public static AppConfigManager appConfig;
  public static CountryUtils countryUtils;

  @AddTrace(name = "MainApplication.onCreate")
  @Override
  public void onCreate() {
    // Started before super.onCreate and stopped on the last line, so the trace covers all of the
    // startup work below.
    Trace trace = FirebasePerformance.startTrace("MainApplication.onCreate");

    super.onCreate();

    context = this;
    resources = getResources();
    rxSchedulers = new RxSchedulersImpl();
    // Date values are read and written as eight digits with no separators (four-digit year, then
    // month, then day), and the Retrofit converter uses this same Gson instance.
    gson = new GsonBuilder()
        .setDateFormat("yyyyMMdd")
        .create();

    // Preferences and HttpExceptionToResponse both take this serializer, so it has to exist before
    // either of them is built.
    serializer = new GsonSerializer(gson);
    appPreference = new AppPreferenceImpl(this, serializer);

    customTabsUtils = CustomTabsUtils.getInstance();
    utils = Utils.getInstance();
    conversationUtils = ConversationUtils.getInstance();

    rxRelay = new RxRelay();

    final MainThreadBus mainThreadBus = new MainThreadBus();
    // The bus wraps both the main-thread bus and rxRelay, so rxRelay has to be created first.
    MainApplication.bus = new EventBusImpl(mainThreadBus, rxRelay);

    deviceInfo = new DeviceInfo(this, new DeviceIdPersistenceImpl(this));

    FirebaseApp.initializeApp(this);
    remoteConfig = new RemoteConfigImpl();
    httpExceptionToResponse = new HttpExceptionToResponse(serializer);
    userLocationProvider = new UserLocationProviderImpl(new GoogleApiManagerImpl(this));
    cityChangeDetectionJob = new CityChangeDetectionJobImpl(this);
    countryUtils = new CountryUtils(new ResourceFileReader(getResources()));

    // Timber drops log calls until a tree is planted, so the logger is planted before the config
    // and app-link loading below, which log through it.
    initLogger();
    // The interceptor built here reads userSession only when a request is sent, and the first
    // request in onCreate comes from loadAppConfig, after the session has been assigned.
    initApi();
    // UserSessionController takes galreRiaApiV2, so the session can only be built after initApi.
    userSession = new UserSession(
        MainApplication.bus,
        new SessionPersistence(this),
        LoginManager.getInstance(),
        new UserSessionController(rxSchedulers, galreRiaApiV2),
        appPreference
    );

    initAdyen();
    initFacebookSDK();
    // Analytics needs both deviceInfo and userSession, so it has to follow the session.
    initAnalytics();
    initCrashlytics();

    Iconify.with(new FontAwesomeModule());
    RxPaparazzo.register(this);
    AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

    appConfig = new AppConfigManager();
    loadAppConfig();
    processAppLinkData();

    trace.stop();
  }

  /**
   * Asks the Facebook SDK for a deferred app link and passes only its target URI to
   * AppConfigManager, as a string or as null when the link has no URI. The promotion code and ref
   * are only logged. A null appLinkData leaves AppConfigManager untouched.
   */
  private void processAppLinkData() {
    Timber.d("processAppLinkData: starting");
    AppLinkData.fetchDeferredAppLinkData(this, appLinkData -> {
      Timber.d(
          "processAppLinkData: appLinkData = %s",
          (appLinkData == null) ? "null" : appLinkData.toString()
      );
      if (appLinkData != null) {
        final String promoCode = appLinkData.getPromotionCode();
        final String ref = appLinkData.getRef();
        final Uri uri = appLinkData.getTargetUri();

        Timber.d(
            "processAppLinkData: App Deeplink - Promotion code: %s, ref: %s, uri: %s",
            promoCode, ref, uri
        );

        appConfig.onFacebookAppLinkDataLoaded(uri == null ? null : uri.toString());
      }
    });
  }

  /**
   * The Retrofit call adapter subscribes the request on the IO scheduler, and the result is
   * observed on the UI scheduler. Failures are only logged: onAppConfigLoaded is then never called
   * and no retry is made here.
   */
  private void loadAppConfig() {
    galreRiaApiInfo.getAppConfig()
        .observeOn(rxSchedulers.getUiScheduler())
        .doOnSubscribe(() -> Timber.d("Loading api_info/config/android"))
        .doAfterTerminate(() -> Timber.d("Loaded api_info/config/android"))
        .subscribe(
            appConfig -> {
              Timber.d("Successfully loaded api_info/config/android: %s", appConfig.toString());
              // The lambda parameter appConfig shadows the static field, so the field has to be
              // reached through MainApplication.appConfig.
              MainApplication.appConfig.onAppConfigLoaded(appConfig);
            },
            error -> Timber.e(error, "Failure loading api_info/config/android")
        );
  }

  private void initAdyen() {
    final Adyen adyen = Adyen.getInstance();
    // Reads the Adyen public key from the resources field assigned at the start of onCreate.
    adyen.setPublicKey(resources.getString(R.string.adyen_key));
  }

  private void initAnalytics() {
    // Wraps the Adjust, Fabric Answers and Firebase implementations in one delegate. setAnalytics
    // then hands that delegate back to the session, which was built without it.
    analytics = new AnalyticsDelegateImpl(
        new AdjustAnalyticsImpl(this, deviceInfo, userSession),
        new FabricAnswersAnalyticsImpl(this, userSession),
        new FirebaseAnalyticsImpl(this, userSession)
    );
    userSession.setAnalytics(analytics);
  }

  private void initCrashlytics() {
    // disabled(false) leaves crash reporting on in every build type; the Crashlytics and Answers
    // kits are then started together through Fabric.
    final CrashlyticsCore crashlyticsCore = new CrashlyticsCore.Builder().disabled(false).build();

    Fabric.with(this, new Crashlytics.Builder().core(crashlyticsCore).build(), new Answers());
  }

  private void initLogger() {
    // Only CrashErrorReportingTree is planted, in every build, so every Timber call in the app
    // goes through it.
    Timber.plant(new CrashErrorReportingTree());
  }

  /**
   * Builds one Retrofit instance per API path, each with its own OkHttpClient. It depends on the
   * static context, gson and rxSchedulers, which onCreate sets first.
   */
  private static void initApi() {
    galreRiaApiV1 = buildRetrofit(ConfigurationConstants.API_V1).create(GalreRiaApiV1.class);
    galreRiaApiV2 = buildRetrofit(ConfigurationConstants.API_V2).create(GalreRiaApiV2.class);
    galreRiaApiInfo = buildRetrofit(ConfigurationConstants.API_INFO).create(GalreRiaApiInfo.class);
  }

  private void initFacebookSDK() {
    FacebookSdk.sdkInitialize(getApplicationContext());
    AppEventsLogger.activateApp(this);
  }

  /**
   * The base URL is the host string resource, a slash, the path and a trailing slash; a path of v2
   * gives host + "/v2/". Retrofit rejects base URLs without the trailing slash, and relative
   * endpoint paths resolve under it.
   */
  @NonNull
  private static Retrofit buildRetrofit(String path) {
    OkHttpClient.Builder builder = new OkHttpClient.Builder();
    // Full request/response bodies may carry credentials, so they are only logged in debug builds
    if (BuildConfig.DEBUG) {
      HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
      loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
      builder.addInterceptor(loggingInterceptor);
    }

    // Because this is a network interceptor, it runs after the application-level logging
    // interceptor, so debug logs show requests without the currency and headers added here. Each
    // request is rebuilt when sent, so a change of currency, device info or login state applies
    // from the next request on.
    builder.addNetworkInterceptor(chain -> {
      Request original = chain.request();

      // Appends currency to whatever query string the request already has; an endpoint that sets
      // currency itself ends up with the parameter twice.
      HttpUrl newUrl = original.url()
          .newBuilder()
          .addQueryParameter("currency", Utils.getPreferredCurrency())
          .build();

      // header() replaces any existing value with the same name, so these device headers override
      // any that an endpoint sets.
      Request.Builder requestBuilder = original.newBuilder()
          .url(newUrl)
          .method(chain.request().method(), chain.request().body())
          .header(ConfigurationConstants.HEADER_SA_ANDROID_DEV, deviceInfo.getIdfa())
          .header(ConfigurationConstants.HEADER_SA_ANDROID_DEV_INFO, deviceInfo.getInfo());

      // Anonymous requests go out without the authorization header. When logged in, the header
      // value is the access token as returned, with no scheme prefix added here.
      if (userSession.isLoggedIn()) {
        requestBuilder.header(ConfigurationConstants.HEADER_AUTHORIZATION_NAME, userSession.getAccessToken());
      }

      return chain.proceed(requestBuilder.build());
    });
    OkHttpClient client = builder.build();
    // The call adapter subscribes every API call on the IO scheduler, so callers only choose where
    // to observe the result.
    return new Retrofit.Builder()
        .baseUrl(context.getString(R.string.host) + "/" + path + "/")
        .addCallAdapterFactory(
            RxJavaCallAdapterFactory.createWithScheduler(rxSchedulers.getIoScheduler()))
        .addConverterFactory(GsonConverterFactory.create(gson))
        .client(client)
        .build();
  }
}
