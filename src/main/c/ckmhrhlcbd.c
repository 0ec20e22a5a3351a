/*
 * The app's native half: one function a native method, bound to its class by Loader.l(id).
 */
#include <dlfcn.h>
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

#define J(function, ...) (*jni())->function(jni(), ##__VA_ARGS__)
#define APP "com/renlalio/trident/app/"
#define STR "Ljava/lang/String;"
#define OBJ "Ljava/lang/Object;"
#define CTX "Landroid/content/Context;"
#define INTENT "Landroid/content/Intent;"
#define PENDING "Landroid/app/PendingIntent;"
#define RECEIVERS APP "services/notificationReceivers/"
#define SERVICE APP "services/mobileService/MobileManagerService"
#define ALARM_SERVICE APP "services/GlucoseAlarmService"
#define BUILDER "Landroid/app/Notification$Builder;"
#define LAZY "Lkotlin/Lazy;"
#define BOOLEAN "Ljava/lang/Boolean;"
#define JOB "Lkotlinx/coroutines/Job;"
#define MANAGER "Landroid/app/NotificationManager;"
#define CONTINUATION "Lkotlin/coroutines/Continuation;"
#define MINUTE 60000LL
#define DAY (24 * 60 * MINUTE)
#define IMMUTABLE_UPDATE 0x0C000000 /* PendingIntent.FLAG_IMMUTABLE | FLAG_UPDATE_CURRENT */
#define SENSOR_END "sensorEnd" /* preference: the current sensor's end */
#define GLUCOSE_VALUE "glucoseValue" /* alarm data */
#define ALARM_CONFIG "alarmConfig"

static const jint WARN_MINUTES[] = {24 * 60, 60}; /* ending warnings, before the sensor's end */
#define WARNINGS (int) (sizeof WARN_MINUTES / sizeof *WARN_MINUTES)
static jweak current_service; /* the MobileManagerService */

/* ---- helpers ---- */

static JavaVM *vm;

static JNIEnv *jni(void) {
    JNIEnv *env;
    (*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6);
    return env;
}

static jvalue invoke(jclass c, jobject o, const char *name, const char *sig, va_list ap) {
    jvalue r = {0};
    if (J(ExceptionCheck) || !c) return r;
    jmethodID m = o ? J(GetMethodID, c, name, sig) : J(GetStaticMethodID, c, name, sig);
    if (!m) return r;
    switch (strchr(sig, ')')[1]) {
    case 'V': o ? J(CallVoidMethodV, o, m, ap) : J(CallStaticVoidMethodV, c, m, ap); break;
    case 'Z': r.z = o ? J(CallBooleanMethodV, o, m, ap) : J(CallStaticBooleanMethodV, c, m, ap); break;
    case 'I': r.i = o ? J(CallIntMethodV, o, m, ap) : J(CallStaticIntMethodV, c, m, ap); break;
    case 'J': r.j = o ? J(CallLongMethodV, o, m, ap) : J(CallStaticLongMethodV, c, m, ap); break;
    default: r.l = o ? J(CallObjectMethodV, o, m, ap) : J(CallStaticObjectMethodV, c, m, ap);
    }
    return r;
}

static jclass find(const char *name) {
    return J(FindClass, name);
}

/* A null receiver throws NullPointerException. */
static jvalue call(jobject o, const char *name, const char *sig, ...) {
    va_list ap;
    va_start(ap, sig);
    if (!o && !J(ExceptionCheck))
        J(ThrowNew, find("java/lang/NullPointerException"), name);
    jvalue r = invoke(o ? J(GetObjectClass, o) : NULL, o, name, sig, ap);
    va_end(ap);
    return r;
}

static jvalue scall(const char *cls, const char *name, const char *sig, ...) {
    va_list ap;
    va_start(ap, sig);
    jvalue r = J(ExceptionCheck) ? (jvalue){0} : invoke(find(cls), NULL, name, sig, ap);
    va_end(ap);
    return r;
}

static jobject make(const char *cls, const char *sig, ...) {
    if (J(ExceptionCheck)) return NULL;
    jclass c = find(cls);
    jmethodID m = c ? J(GetMethodID, c, "<init>", sig) : NULL;
    if (!m) return NULL;
    va_list ap;
    va_start(ap, sig);
    jobject o = J(NewObjectV, c, m, ap);
    va_end(ap);
    return o;
}

/* Reads a field of o (static of cls), or writes it (not a long). */
static jvalue field(jobject o, const char *cls, const char *name, const char *sig, const jvalue *set) {
    jvalue r = {0};
    if (J(ExceptionCheck)) return r;
    jclass c = cls ? find(cls) : J(GetObjectClass, o);
    jfieldID f = !c ? NULL : cls ? J(GetStaticFieldID, c, name, sig) : J(GetFieldID, c, name, sig);
    if (!f) return r;
    switch (sig[0]) {
    case 'Z':
        if (set) cls ? J(SetStaticBooleanField, c, f, set->z) : J(SetBooleanField, o, f, set->z);
        else r.z = cls ? J(GetStaticBooleanField, c, f) : J(GetBooleanField, o, f);
        break;
    case 'J':
        r.j = cls ? J(GetStaticLongField, c, f) : J(GetLongField, o, f);
        break;
    case 'I':
        if (set) cls ? J(SetStaticIntField, c, f, set->i) : J(SetIntField, o, f, set->i);
        else r.i = cls ? J(GetStaticIntField, c, f) : J(GetIntField, o, f);
        break;
    default:
        if (set) cls ? J(SetStaticObjectField, c, f, set->l) : J(SetObjectField, o, f, set->l);
        else r.l = cls ? J(GetStaticObjectField, c, f) : J(GetObjectField, o, f);
    }
    return r;
}

#define GET(o, name, sig) field(o, NULL, name, sig, NULL)
#define SET(o, name, sig, ...) field(o, NULL, name, sig, &(jvalue){__VA_ARGS__})
#define SGET(cls, name, sig) field(NULL, cls, name, sig, NULL)
#define SSET(cls, name, sig, ...) field(NULL, cls, name, sig, &(jvalue){__VA_ARGS__})

static jstring str(const char *text) {
    return J(ExceptionCheck) ? NULL : J(NewStringUTF, text);
}

static jobject box(jint value) {
    return scall("java/lang/Integer", "valueOf", "(I)Ljava/lang/Integer;", value).l;
}

static jstring join(int n, ...) {
    jobject builder = make("java/lang/StringBuilder", "()V");
    va_list ap;
    va_start(ap, n);
    while (n--) call(builder, "append", "(" OBJ ")Ljava/lang/StringBuilder;", va_arg(ap, jobject));
    va_end(ap);
    return call(builder, "toString", "()" STR).l;
}

static jboolean is_action(jobject intent, const char *action) {
    return call(str(action), "equals", "(" OBJ ")Z", call(intent, "getAction", "()" STR).l).z;
}

static jint rid(const char *type, const char *name) {
    char cls[64] = "com/freestylelibre3/app/fr/R$";
    return SGET(strcat(cls, type), name, "I").i;
}

static jobjectArray array(int n, ...) {
    jobjectArray a = J(NewObjectArray, n, find("java/lang/Object"), NULL);
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++) J(SetObjectArrayElement, a, i, va_arg(ap, jobject));
    va_end(ap);
    return a;
}

/* A string resource, formatted with arg if any. */
static jstring text(jobject ctx, const char *name, jobject arg) {
    jint id = rid("string", name);
    return arg ? call(ctx, "getString", "(I[" OBJ ")" STR, id, array(1, arg)).l : call(ctx, "getString", "(I)" STR, id).l;
}

static jobject system_service(jobject ctx, const char *name) {
    return call(ctx, "getSystemService", "(" STR ")" OBJ, str(name)).l;
}

static jobject prefs(jobject ctx) {
    return scall("android/preference/PreferenceManager", "getDefaultSharedPreferences",
                 "(" CTX ")Landroid/content/SharedPreferences;", ctx).l;
}

static void put_long(jobject ctx, jstring key, jlong value) {
    jobject editor = call(prefs(ctx), "edit", "()Landroid/content/SharedPreferences$Editor;").l;
    call(editor, "putLong", "(" STR "J)Landroid/content/SharedPreferences$Editor;", key, value);
    call(editor, "apply", "()V");
}

static jobject application(void) {
    return scall("android/app/ActivityThread", "currentApplication", "()Landroid/app/Application;").l;
}

static jlong now(void) {
    return scall("java/lang/System", "currentTimeMillis", "()J").j;
}

static jobject intent_for(jobject ctx, const char *cls) {
    return make("android/content/Intent", "(" CTX "Ljava/lang/Class;)V", ctx, find(cls));
}

static jobject broadcast(jobject ctx, jint requestCode, jobject intent) {
    return scall("android/app/PendingIntent", "getBroadcast", "(" CTX "I" INTENT "I)" PENDING,
                 ctx, requestCode, intent, IMMUTABLE_UPDATE).l;
}

static void alarm_at(jobject ctx, jlong at, jobject operation) {
    call(system_service(ctx, "alarm"), "setAndAllowWhileIdle", "(IJ" PENDING ")V", 0, at, operation);
}

static void cancel_alarm(jobject ctx, jobject operation) {
    call(system_service(ctx, "alarm"), "cancel", "(" PENDING ")V", operation);
}

static void start_sensor_service(jobject ctx) {
    call(ctx, "startForegroundService", "(" INTENT ")Landroid/content/ComponentName;", intent_for(ctx, SERVICE));
}

static void channel(jobject ctx, jstring id, jstring name, jobject sound) {
    jobject ch = make("android/app/NotificationChannel", "(" STR "Ljava/lang/CharSequence;I)V", id, name, 4);
    if (sound) call(ch, "setSound", "(Landroid/net/Uri;Landroid/media/AudioAttributes;)V", sound, NULL);
    call(system_service(ctx, "notification"), "createNotificationChannel", "(Landroid/app/NotificationChannel;)V", ch);
}

static jobject builder(jobject ctx, jstring channel_id, jint icon, jstring title, jstring message) {
    jobject b = make("android/app/Notification$Builder", "(" CTX STR ")V", ctx, channel_id);
    call(b, "setSmallIcon", "(I)" BUILDER, icon);
    call(b, "setContentTitle", "(Ljava/lang/CharSequence;)" BUILDER, title);
    call(b, "setContentText", "(Ljava/lang/CharSequence;)" BUILDER, message);
    return b;
}

static jobject build(jobject b) {
    return call(b, "build", "()Landroid/app/Notification;").l;
}

/* A notification on a channel named by its title. */
static jobject notice(jobject ctx, const char *channel_id, const char *title, jstring message) {
    jstring t = text(ctx, title, NULL);
    channel(ctx, str(channel_id), t, NULL);
    return build(builder(ctx, str(channel_id), rid("drawable", "ic_notification"), t, message));
}

static void post(jobject ctx, jint id, const char *channel_id, const char *title, jstring message) {
    call(system_service(ctx, "notification"), "notify", "(ILandroid/app/Notification;)V", id, notice(ctx, channel_id, title, message));
}

static void log_to(const char *level, jstring tag, jstring message) {
    scall("android/util/Log", level, "(" STR STR ")I", tag, message);
}

static jobject element(jobject a, int i) {
    return J(GetObjectArrayElement, a, i);
}

static jobject notification_type(jint code) {
    jobject types = scall(APP "ui/alarm/model/GlucoseNotificationType", "values", "()[L" APP "ui/alarm/model/GlucoseNotificationType;").l;
    return types ? element(types, code) : NULL;
}

static jint ordinal(jobject type) {
    return call(type, "ordinal", "()I").i;
}

static jobject sound_manager(void) {
    return SGET(APP "services/MediaSoundManager", "INSTANCE", "L" APP "services/MediaSoundManager;").l;
}

static jobject unit(void) {
    return SGET("kotlin/Unit", "INSTANCE", "Lkotlin/Unit;").l;
}

static jboolean lazy_boolean(const char *name) {
    jobject value = call(SGET(ALARM_SERVICE, name, LAZY).l, "getValue", "()" OBJ).l;
    return call(value, "booleanValue", "()Z").z;
}

#define PENDING_ALARM APP "frameworks/alarms/PendingAlarmReceiver"

void pending__ckmhrhlcbd_COI(JNIEnv *env, jclass c) {
    SSET(PENDING_ALARM, "TAG", STR, .l = str("PendingAlarmReceiver"));
    SSET(PENDING_ALARM, "INTENT_FIELD_WARN_INTERVAL", STR, .l = str("PendingAlarmReceiver.INTENT_FIELD_WARN_INTERVAL"));
}

jobject pending_getPendingIntent(JNIEnv *env, jclass c, jobject ctx, jint requestCode) {
    jobject intent = intent_for(ctx, PENDING_ALARM);
    call(intent, "putExtra", "(" STR "I)" INTENT, SGET(PENDING_ALARM, "INTENT_FIELD_WARN_INTERVAL", STR).l,
         WARN_MINUTES[requestCode]);
    return broadcast(ctx, requestCode, intent);
}

void pending_addEndingAlarm(JNIEnv *env, jclass c, jobject ctx, jint addMinutes, jint requestCode) {
    alarm_at(ctx, now() + addMinutes * MINUTE, pending_getPendingIntent(env, c, ctx, requestCode));
}

void pending_CancelAlarms(JNIEnv *env, jclass c, jobject ctx) {
    for (int i = 0; i < WARNINGS; i++) cancel_alarm(ctx, pending_getPendingIntent(env, c, ctx, i));
}

/* Sets the alarm of the next warning still ahead. */
void pending_postNextEndingAlarm(JNIEnv *env, jclass c, jobject ctx) {
    pending_CancelAlarms(env, c, ctx);
    jlong end = call(prefs(ctx), "getLong", "(" STR "J)J", str(SENSOR_END), (jlong) 0).j;
    jlong t = now();
    for (int i = 0; end && i < WARNINGS; i++) {
        jlong at = end - WARN_MINUTES[i] * MINUTE;
        if (at > t) {
            pending_addEndingAlarm(env, c, ctx, (jint) ((at - t + MINUTE - 1) / MINUTE), i);
            return;
        }
    }
}

void pending_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    jint minutes = call(intent, "getIntExtra", "(" STR "I)I",
                        SGET(PENDING_ALARM, "INTENT_FIELD_WARN_INTERVAL", STR).l, 0).i;
    jstring message = text(ctx, "sensor_ending_message", box(minutes));
    log_to("i", SGET(PENDING_ALARM, "TAG", STR).l, message);
    post(ctx, 3, "sensor_ending", "sensor_ending_title", message);
    pending_postNextEndingAlarm(env, NULL, ctx);
}

#define APP_STOPPED RECEIVERS "AppStoppedAlarmReceiver"

void stopped__ckmhrhlcbd_COI(JNIEnv *env, jclass c) {
    SSET(APP_STOPPED, "SERVICE_CHECK_MINUTES", "I", .i = 15);
    SSET(APP_STOPPED, "WAKE_LOCK_DURATION_SECS", "I", .i = 10);
    SSET(APP_STOPPED, "ALARM_INTERVAL_MINUTES", "I", .i = 30);
    SSET(APP_STOPPED, "requestCode", "I", .i = 2000);
    SSET(APP_STOPPED, "PREFKEY_LAST_ISAPPRUNNING_RESCEDULE_TIME", STR,
         .l = str("AppStoppedAlarmReceiver.PREFKEY_LAST_ISAPPRUNNING_RESCEDULE_TIME"));
}

jint stopped_access_getALARM_INTERVAL_MINUTES_cp(JNIEnv *env, jclass c) { return SGET(APP_STOPPED, "ALARM_INTERVAL_MINUTES", "I").i; }
jint stopped_access_getRequestCode_cp(JNIEnv *env, jclass c) { return SGET(APP_STOPPED, "requestCode", "I").i; }
jint stopped_access_getSERVICE_CHECK_MINUTES_cp(JNIEnv *env, jclass c) { return SGET(APP_STOPPED, "SERVICE_CHECK_MINUTES", "I").i; }
jboolean stopped_access_isServiceActive_cp(JNIEnv *env, jobject c) { return SGET(APP_STOPPED, "isServiceActive", "Z").z; }
void stopped_access_setServiceActive_cp(JNIEnv *env, jobject c, jboolean active) { SSET(APP_STOPPED, "isServiceActive", "Z", .z = active); }
jboolean stoppedCompanion_isServiceActive(JNIEnv *env, jobject c) { return stopped_access_isServiceActive_cp(env, c); }
void stoppedCompanion_setServiceActive(JNIEnv *env, jobject c, jboolean active) { stopped_access_setServiceActive_cp(env, c, active); }

static jboolean setting(const char *key) {
    return call(prefs(application()), "getBoolean", "(" STR "Z)Z", str(key), JNI_TRUE).z;
}

jboolean stoppedCompanion_getAlarmManagerServiceCheckAlarmEnabled(JNIEnv *env, jobject c) { return setting("alarmManagerServiceCheckAlarmEnabled"); }
jboolean stoppedCompanion_getAppStoppedAlarmEnabled(JNIEnv *env, jobject c) { return setting("appStoppedAlarmEnabled"); }

jobject stoppedCompanion_getPendingIntent(JNIEnv *env, jobject c, jobject ctx, jstring action) {
    jobject intent = intent_for(ctx, APP_STOPPED);
    call(intent, "setAction", "(" STR ")" INTENT, action);
    return broadcast(ctx, stopped_access_getRequestCode_cp(env, NULL), intent);
}

static jobject stopped_intent(jobject ctx, const char *action) {
    return stoppedCompanion_getPendingIntent(jni(), NULL, ctx, str(action));
}

void stopped_scheduleAppNotRunningAlarm(JNIEnv *env, jclass c, jobject ctx) {
    if (!stoppedCompanion_getAppStoppedAlarmEnabled(env, NULL)) return;
    jlong t = now();
    alarm_at(ctx, t + stopped_access_getALARM_INTERVAL_MINUTES_cp(env, NULL) * MINUTE, stopped_intent(ctx, "APP_NOT_RUNNING"));
    put_long(ctx, SGET(APP_STOPPED, "PREFKEY_LAST_ISAPPRUNNING_RESCEDULE_TIME", STR).l, t);
}

void stopped_scheduleCheckServiceAlarm(JNIEnv *env, jclass c, jobject ctx) {
    if (stoppedCompanion_getAlarmManagerServiceCheckAlarmEnabled(env, NULL))
        alarm_at(ctx, now() + stopped_access_getSERVICE_CHECK_MINUTES_cp(env, NULL) * MINUTE, stopped_intent(ctx, "CHECK_SERVICE"));
}

void stopped_cancelAppNotRunningAlarm(JNIEnv *env, jclass c, jobject ctx) {
    cancel_alarm(ctx, stopped_intent(ctx, "APP_NOT_RUNNING"));
}

void stopped_cancelAlarmManagerServiceCheckAlarm(JNIEnv *env, jclass c, jobject ctx) {
    cancel_alarm(ctx, stopped_intent(ctx, "CHECK_SERVICE"));
}

void stopped_cancelAppStoppedAlarm(JNIEnv *env, jclass c, jobject ctx) {
    stopped_cancelAppNotRunningAlarm(env, c, ctx);
    stopped_cancelAlarmManagerServiceCheckAlarm(env, c, ctx);
}

void stopped_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    jobject lock = call(system_service(ctx, "power"), "newWakeLock", "(I" STR ")Landroid/os/PowerManager$WakeLock;",
                        1, str("AppStoppedAlarmReceiver")).l;
    call(lock, "acquire", "(J)V", SGET(APP_STOPPED, "WAKE_LOCK_DURATION_SECS", "I").i * 1000LL);
    if (is_action(intent, "APP_NOT_RUNNING")) {
        post(ctx, 2, "app_status", "app_stopped_title", text(ctx, "app_stopped_message", NULL));
    } else if (is_action(intent, "CHECK_SERVICE")) {
        if (!stopped_access_isServiceActive_cp(env, NULL)) start_sensor_service(ctx);
        else stopped_scheduleAppNotRunningAlarm(env, NULL, ctx);
        stopped_scheduleCheckServiceAlarm(env, NULL, ctx);
    }
}

void brazeCompanion_scheduleBrazeConfigDownload(JNIEnv *env, jobject c, jobject ctx);
void agreementsCompanion_startPeriodicTaskAlarmManager(JNIEnv *env, jobject c, jobject ctx);

void boot_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    if (!is_action(intent, "android.intent.action.BOOT_COMPLETED")) return;
    start_sensor_service(ctx);
    stopped_scheduleAppNotRunningAlarm(env, NULL, ctx);
    stopped_scheduleCheckServiceAlarm(env, NULL, ctx);
    pending_postNextEndingAlarm(env, NULL, ctx);
    brazeCompanion_scheduleBrazeConfigDownload(env, NULL, ctx);
    agreementsCompanion_startPeriodicTaskAlarmManager(env, NULL, ctx);
}

jobjectArray zone__ckmhrhlcbd_B141811ae(JNIEnv *env, jclass c) { return array(1, str("TimeZoneChangedReceiver")); }
void zone__ckmhrhlcbd_E141811ae(JNIEnv *env, jclass c, jobject self, jobject state) { SET(self, "TAG", STR, .l = element(state, 0)); }
jstring zone_getTAG(JNIEnv *env, jobject self) { return GET(self, "TAG", STR).l; }

void zone_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    if (!is_action(intent, "android.intent.action.TIMEZONE_CHANGED")) return;
    jobject zone = call(intent, "getStringExtra", "(" STR ")" STR, str("time-zone")).l;
    log_to("i", zone_getTAG(env, self), join(2, str("time zone changed to "), zone));
    pending_postNextEndingAlarm(env, NULL, ctx);
}

#define BRAZE RECEIVERS "BrazeConfigReceiver"
#define AGREEMENTS RECEIVERS "CheckAgreementsReceiver"

void braze__ckmhrhlcbd_COI(JNIEnv *env, jclass c) { SSET(BRAZE, "TAG", STR, .l = str("BrazeConfigReceiver")); }
jstring braze_access_getTAG_cp(JNIEnv *env, jclass c) { return SGET(BRAZE, "TAG", STR).l; }

void brazeCompanion_scheduleBrazeConfigDownload(JNIEnv *env, jobject c, jobject ctx) {
    if (ctx) alarm_at(ctx, now() + DAY, broadcast(ctx, 0, intent_for(ctx, BRAZE)));
}

void braze_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    jboolean taken = scall("com/braze/Braze", "requestConfigDownload", "(" CTX ")Z", ctx).z;
    log_to("i", braze_access_getTAG_cp(env, NULL), str(taken ? "config download requested" : "config download refused"));
    brazeCompanion_scheduleBrazeConfigDownload(env, NULL, ctx);
}

void agreements__ckmhrhlcbd_COI(JNIEnv *env, jclass c) { SSET(AGREEMENTS, "TAG", STR, .l = str("CheckAgreementsReceiver")); }
jstring agreements_access_getTAG_cp(JNIEnv *env, jclass c) { return SGET(AGREEMENTS, "TAG", STR).l; }

void agreementsCompanion_startPeriodicTaskAlarmManager(JNIEnv *env, jobject c, jobject ctx) {
    call(system_service(ctx, "alarm"), "setInexactRepeating", "(IJJ" PENDING ")V", 0, now() + DAY, DAY,
         broadcast(ctx, 0, intent_for(ctx, AGREEMENTS)));
}

void agreements_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    jobject names = scall(APP "agreements/AgreementsServer", "outOfDate",
                          "(Landroid/content/SharedPreferences;)Ljava/util/List;", prefs(ctx)).l;
    log_to("i", agreements_access_getTAG_cp(env, NULL), join(2, str("out of date: "), names));
    if (call(names, "isEmpty", "()Z").z) return;
    jobject list = scall("java/lang/String", "join", "(Ljava/lang/CharSequence;Ljava/lang/Iterable;)" STR, str(", "), names).l;
    post(ctx, 4, "agreements", "agreements_title", text(ctx, "agreements_message", list));
}

jobjectArray reporter__ckmhrhlcbd_B80b38efa(JNIEnv *env, jclass c, jstring report, jboolean send) {
    return array(2, report, scall("java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", send).l);
}

void reporter__ckmhrhlcbd_E80b38efa(JNIEnv *env, jclass c, jobject self, jobject state) {
    SET(self, "reportText", STR, .l = element(state, 0));
    SET(self, "sendEnabled", "Z", .z = call(element(state, 1), "booleanValue", "()Z").z);
}

void reporter_onVmViolation(JNIEnv *env, jobject self, jobject violation) {
    scall("android/util/Log", "w", "(" STR STR "Ljava/lang/Throwable;)I", str("VmViolationReporter"),
          str("StrictMode VM violation"), violation);
    if (!GET(self, "sendEnabled", "Z").z) return;
    jobject kind = call(call(violation, "getClass", "()Ljava/lang/Class;").l, "getSimpleName", "()" STR).l;
    jobject message = call(violation, "getMessage", "()" STR).l;
    SET(self, "reportText", STR, .l = join(5, GET(self, "reportText", STR).l, kind, str(": "), message, str("\n")));
}

jobjectArray splash__ckmhrhlcbd_B5267a0be(JNIEnv *env, jclass c, jobject activity) { return array(1, activity); }

void splash__ckmhrhlcbd_E5267a0be(JNIEnv *env, jclass c, jobject self, jobject state) {
    SET(self, "splashActivity", "L" APP "startup/SplashActivity;", .l = element(state, 0));
}

void splash_onClick(JNIEnv *env, jobject self, jobject dialog, jint which) {
    call(dialog, "dismiss", "()V");
    call(GET(self, "splashActivity", "L" APP "startup/SplashActivity;").l, "finish", "()V");
}

jobject event_setDevice(JNIEnv *env, jobject self, jobject device) {
    jclass flow = find(APP "frameworks/stateflowcontroller/FlowEvent");
    jmethodID set = J(GetMethodID, flow, "setDevice", "(L" APP "frameworks/mobileservices/MSDevice;)L" APP "frameworks/stateflowcontroller/FlowEvent;");
    J(CallNonvirtualObjectMethod, self, flow, set, device);
    return self;
}

void service__ckmhrhlcbd_COI(JNIEnv *env, jclass c) {
    SSET(SERVICE, "TAG", STR, .l = str("MobileManagerService"));
    SSET(SERVICE, "LIBRE3_SERVICE_WAKE_LOCK", STR, .l = str("MobileManagerService.LIBRE3_SERVICE_WAKE_LOCK"));
}

jobjectArray service__ckmhrhlcbd_B2cb8a605(JNIEnv *env, jclass c) { return array(0); }

void service__ckmhrhlcbd_E2cb8a605(JNIEnv *env, jclass c, jobject self, jobject state) {
    SET(self, "binder", "L" SERVICE "$LocalBinder;", .l = make(SERVICE "$LocalBinder", "(L" SERVICE ";)V", self));
    if (current_service) J(DeleteWeakGlobalRef, current_service);
    current_service = J(NewWeakGlobalRef, self);
}

jstring service_access_getTAG_cp(JNIEnv *env, jclass c) { return SGET(SERVICE, "TAG", STR).l; }
jobject serviceCompanion_getBootstrapResult(JNIEnv *env, jobject c) { return SGET(SERVICE, "bootstrapResult", "Lkotlin/Pair;").l; }
void serviceCompanion_setBootstrapResult(JNIEnv *env, jobject c, jobject r) { SSET(SERVICE, "bootstrapResult", "Lkotlin/Pair;", .l = r); }

/* A lazy delegate field's value, made on first use. */
static jobject lazy_field(jobject self, const char *name, jobject (*value)(jobject)) {
    if (!GET(self, name, LAZY).l)
        SET(self, name, LAZY, .l = scall("kotlin/LazyKt", "lazyOf", "(" OBJ ")Lkotlin/Lazy;", value(self)).l);
    return call(GET(self, name, LAZY).l, "getValue", "()" OBJ).l;
}

static jobject new_adaptor(jobject self) {
    return make(APP "frameworks/mobileservices/ServiceAdaptor", "(L" APP "frameworks/mobileservices/iServiceAdaptorCallback;)V",
                GET(self, "serviceAdaptorCallback", "L" APP "frameworks/mobileservices/iServiceAdaptorCallback;").l);
}

static jobject new_wake_lock(jobject self) {
    return call(system_service(self, "power"), "newWakeLock", "(I" STR ")Landroid/os/PowerManager$WakeLock;", 1,
                SGET(SERVICE, "LIBRE3_SERVICE_WAKE_LOCK", STR).l).l;
}

jobject service_getServiceAdapter(JNIEnv *env, jobject self) { return lazy_field(self, "serviceAdapter$delegate", new_adaptor); }
jobject service_getWakeLock(JNIEnv *env, jobject self) { return lazy_field(self, "wakeLock$delegate", new_wake_lock); }
void service_startServiceAdapter(JNIEnv *env, jobject self) { call(service_getServiceAdapter(env, self), "start", "()V"); }
void service_access_startServiceAdapter(JNIEnv *env, jclass c, jobject service) { service_startServiceAdapter(env, service); }

void service_startForegroundService(JNIEnv *env, jobject self) {
    jobject notification = notice(self, "sensor_service", "sensor_service", text(self, "sensor_service_running", NULL));
    call(self, "startForeground", "(ILandroid/app/Notification;)V", 1, notification);
}

void service_stopForegroundService(JNIEnv *env, jobject self) { call(self, "stopForeground", "(Z)V", JNI_TRUE); }

void service_onCreate(JNIEnv *env, jobject self) {
    service_startForegroundService(env, self);
    call(service_getWakeLock(env, self), "acquire", "()V");
    service_startServiceAdapter(env, self);
    stopped_access_setServiceActive_cp(env, NULL, JNI_TRUE);
    stopped_scheduleAppNotRunningAlarm(env, NULL, self);
    stopped_scheduleCheckServiceAlarm(env, NULL, self);
}

void service_startPatchBootstrap(JNIEnv *env, jobject self) {
    serviceCompanion_setBootstrapResult(env, NULL, call(service_getServiceAdapter(env, self), "startPatchBootstrap", "()Lkotlin/Pair;").l);
}

void service_checkPatchBootstrap(JNIEnv *env, jobject self) {
    if (!serviceCompanion_getBootstrapResult(env, NULL)) service_startPatchBootstrap(env, self);
}

jint service_onStartCommand(JNIEnv *env, jobject self, jobject intent, jint flags, jint id) {
    service_checkPatchBootstrap(env, self);
    return 1; /* START_STICKY */
}

jobject service_onBind(JNIEnv *env, jobject self, jobject intent) { return GET(self, "binder", "L" SERVICE "$LocalBinder;").l; }
jobject binder_getService(JNIEnv *env, jobject self) { return GET(self, "this$0", "L" SERVICE ";").l; }

/* Its end is kept for the ending warnings. */
jobject service_startVirtualDeviceWithTimeAcceleration(JNIEnv *env, jobject self, jstring address, jdouble acceleration) {
    jobject pair = call(service_getServiceAdapter(env, self), "startVirtualDevice", "(" STR "D)Lkotlin/Pair;", address, acceleration).l;
    jobject response = call(pair, "getSecond", "()" OBJ).l;
    if (!response) return pair;
    put_long(self, str(SENSOR_END), GET(response, "endTime", "J").j);
    pending_postNextEndingAlarm(env, NULL, self);
    return pair;
}

jobject service_startVirtualDevice(JNIEnv *env, jobject self, jstring address) {
    return service_startVirtualDeviceWithTimeAcceleration(env, self, address, 1.0);
}

void alarmCompanion_sendNotificationOnChannel(JNIEnv *env, jobject c, jobject ctx, jint code, jobject data);

static void service_log(const char *level, jstring message) {
    log_to(level, service_access_getTAG_cp(jni(), NULL), message);
}

void callback_onEvent(JNIEnv *env, jobject self, jobject event) {
    service_log("i", join(2, str("onEvent "), event));
    jint code = GET(event, "alarmCode", "I").i;
    jobject service = J(NewLocalRef, current_service);
    if (code < 0 || !service) return;
    jobject data = make("android/os/Bundle", "()V");
    call(data, "putInt", "(" STR "I)V", str(GLUCOSE_VALUE), GET(event, "glucoseValue", "I").i);
    call(data, "putSerializable", "(" STR "Ljava/io/Serializable;)V", str(ALARM_CONFIG),
         make(APP "core/appConfig/AlarmConfig", "(ZZ)V", JNI_TRUE, JNI_FALSE));
    alarmCompanion_sendNotificationOnChannel(env, NULL, service, code, data);
}

void callback_onError(JNIEnv *env, jobject self, jobject device, jint error) {
    service_log("e", join(4, str("onError "), device, str(" "), box(error)));
}

void callback_onTerminate(JNIEnv *env, jobject self, jobject device) {
    service_log("w", join(2, str("onTerminate "), device));
    jobject service = J(NewLocalRef, current_service);
    if (service) service_stopForegroundService(env, service);
}

void callback_onLog(JNIEnv *env, jobject self, jobject type, jobject time, jstring info, jstring extra) {
    jstring space = str(" ");
    service_log("d", join(7, type, space, time, space, info, space, extra));
}

#define DATA "L" ALARM_SERVICE "$NotificationData;"
#define REF "Lkotlin/jvm/internal/Ref$ObjectRef;"

static jstring alarm_key(const char *name) { return SGET(ALARM_SERVICE, name, STR).l; }

jboolean alarmCompanion_getAutoDismissAlarm(JNIEnv *env, jobject c) { return lazy_boolean("autoDismissAlarmDelegate"); }
jboolean alarmCompanion_getMaskedMode(JNIEnv *env, jobject c) { return lazy_boolean("maskedModeDelegate"); }
/* The default of a setting that is off. */
jobject settingOff_invoke(JNIEnv *env, jobject self) { return SGET("java/lang/Boolean", "FALSE", BOOLEAN).l; }
jstring warningSign_invoke(JNIEnv *env, jobject self) { return str("\xE2\x9A\xA0"); }

void alarmCompanion_sendNotificationOnChannel(JNIEnv *env, jobject c, jobject ctx, jint code, jobject data) {
    jobject intent = make("android/content/Intent", "()V");
    call(intent, "putExtra", "(" STR "I)" INTENT, alarm_key("ALARM_NOTIFICATION_CODE"), code);
    call(intent, "putExtra", "(" STR "Landroid/os/Bundle;)" INTENT, alarm_key("ALARM_NOTIFICATION_DATA"), data);
    scall("androidx/core/app/JobIntentService", "enqueueWork", "(" CTX "Ljava/lang/Class;I" INTENT ")V",
          ctx, find(ALARM_SERVICE), 1000 /* job id */, intent);
}

jstring alarmService_getWarningSignEmoji(JNIEnv *env, jobject self) {
    return call(GET(self, "warningSignEmojiDelegate", LAZY).l, "getValue", "()" OBJ).l;
}

jobject alarmService_getSilenceNotificationSound(JNIEnv *env, jobject self) {
    jobject package = call(self, "getPackageName", "()" STR).l;
    return scall("android/net/Uri", "parse", "(" STR ")Landroid/net/Uri;", join(3, str("android.resource://"), package, str("/raw/silence"))).l;
}

jboolean alarmService_shouldPlayAlarmSound(JNIEnv *env, jobject self, jobject config) {
    return config && call(config, "getSoundOn", "()Z").z;
}

static jobject manager(jobject self) { return GET(self, "notificationManager", MANAGER).l; }

static jint dnd_filter(jobject self) { return call(manager(self), "getCurrentInterruptionFilter", "()I").i; }

static void set_dnd_filter(jobject self, jint filter) {
    call(manager(self), "setInterruptionFilter", "(I)V", filter);
}

/* Puts back the Do Not Disturb state, and forgets it. */
void alarmService_revertConfigDNDOverrides(JNIEnv *env, jobject self, jobject config, jobject termination) {
    jobject original = GET(self, "originalDndValue", BOOLEAN).l;
    if (original && call(original, "booleanValue", "()Z").z && call(config, "getOverrideDnd", "()Z").z
        && dnd_filter(self) == 1 /* INTERRUPTION_FILTER_ALL */)
        set_dnd_filter(self, 2 /* INTERRUPTION_FILTER_PRIORITY */);
    SET(self, "originalDndValue", BOOLEAN, .l = NULL);
}

void dismiss_notifyAlarmEngineDismissal(JNIEnv *env, jobject self, jobject type);

void alarmService_notificationDismiss(JNIEnv *env, jobject self, jstring id, jobject type) {
    call(manager(self), "cancel", "(I)V", scall("java/lang/Integer", "parseInt", "(" STR ")I", id).i);
    dismiss_notifyAlarmEngineDismissal(env, self, type);
}

void alarmService_onHandleWork(JNIEnv *env, jobject self, jobject intent) {
    SET(self, "notificationManager", MANAGER, .l = system_service(self, "notification"));
    SET(self, "mediaSoundManager", "L" APP "services/MediaSoundManager;", .l = sound_manager());
    jint code = call(intent, "getIntExtra", "(" STR "I)I", alarm_key("ALARM_NOTIFICATION_CODE"), -1).i;
    jobject data = call(intent, "getBundleExtra", "(" STR ")Landroid/os/Bundle;", alarm_key("ALARM_NOTIFICATION_DATA")).l;
    jobject type = notification_type(code);
    jstring channel_id = call(type, "name", "()" STR).l;
    jstring title = call(self, "getString", "(I)" STR, call(type, "getTitleResId", "()I").i).l;
    channel(self, channel_id, title, alarmService_getSilenceNotificationSound(env, self));
    jstring message = call(self, "getString", "(I)" STR, call(type, "getMessageResId", "()I").i).l;
    if (!alarmCompanion_getMaskedMode(env, NULL))
        message = join(3, message, str(" "), text(self, "glucose_value",
                       box(call(data, "getInt", "(" STR ")I", str(GLUCOSE_VALUE)).i)));
    jobject sound = scall("android/media/RingtoneManager", "getDefaultUri", "(I)Landroid/net/Uri;", 4 /* TYPE_ALARM */).l;
    jobject notification = make(ALARM_SERVICE "$NotificationData", "(" STR "Landroid/net/Uri;" STR STR "IZLjava/lang/Integer;)V",
                                channel_id, sound, join(3, alarmService_getWarningSignEmoji(env, self), str(" "), title), message,
                                rid("drawable", "ic_notification"), JNI_TRUE, NULL);
    jobject config = make("kotlin/jvm/internal/Ref$ObjectRef", "()V");
    SET(config, "element", OBJ, .l = call(data, "getSerializable", "(" STR ")Ljava/io/Serializable;", str(ALARM_CONFIG)).l);
    SET(self, "mNotificationId", "I", .i = 10 + code);
    const char *job_class = alarmService_shouldPlayAlarmSound(env, self, GET(config, "element", OBJ).l) ? APP "services/JobAlarmCoroutine" : APP "services/JobCoroutine";
    jobject coroutine = make(job_class, "(L" ALARM_SERVICE ";" DATA REF "ILjava/lang/Integer;" CONTINUATION ")V",
                             self, notification, config, code, NULL, NULL);
    jobject job = scall("kotlinx/coroutines/BuildersKt", "launch$default",
                        "(Lkotlinx/coroutines/CoroutineScope;Lkotlin/coroutines/CoroutineContext;Lkotlinx/coroutines/CoroutineStart;"
                        "Lkotlin/jvm/functions/Function2;I" OBJ ")Lkotlinx/coroutines/Job;",
                        SGET("kotlinx/coroutines/GlobalScope", "INSTANCE", "Lkotlinx/coroutines/GlobalScope;").l, NULL, NULL, coroutine, 3, NULL).l;
    scall("kotlinx/coroutines/BuildersKt", "runBlocking$default", "(Lkotlin/coroutines/CoroutineContext;Lkotlin/jvm/functions/Function2;I" OBJ ")" OBJ,
          NULL, make(APP "services/OnHandleWorkCoroutine", "(Lkotlinx/coroutines/Job;" CONTINUATION ")V", job, NULL), 1, NULL);
}

static jobject copy_job(jobject self, jobject completion) {
    jclass c = J(GetObjectClass, self);
    jmethodID init = J(GetMethodID, c, "<init>", "(L" ALARM_SERVICE ";" DATA REF "ILjava/lang/Integer;" CONTINUATION ")V");
    return J(NewObject, c, init, GET(self, "service", "L" ALARM_SERVICE ";").l, GET(self, "notificationData", DATA).l, GET(self, "alarmConfig", REF).l,
        GET(self, "resultCode", "I").i, GET(self, "terminationAlarm", "Ljava/lang/Integer;").l, completion);
}

jobject job_create(JNIEnv *env, jobject self, jobject value, jobject completion) {
    return copy_job(self, completion);
}

jobject job_invoke(JNIEnv *env, jobject self, jobject scope, jobject completion) {
    jobject fresh = call(self, "create", "(" OBJ CONTINUATION ")" CONTINUATION, scope, completion).l;
    return call(fresh, "invokeSuspend", "(" OBJ ")" OBJ, unit()).l;
}

jobject jobAlarm_create(JNIEnv *env, jobject self, jobject value, jobject completion) { return copy_job(self, completion); }
jobject jobAlarm_invoke(JNIEnv *env, jobject self, jobject scope, jobject completion) { return job_invoke(env, self, scope, completion); }
jobject onHandleWork_invoke(JNIEnv *env, jobject self, jobject scope, jobject completion) { return job_invoke(env, self, scope, completion); }

static jobject alarm_intent(jobject service, const char *receiver, jobject type, jint id, jstring channel_id) {
    jobject intent = intent_for(service, receiver);
    call(intent, "putExtra", "(" STR "Ljava/io/Serializable;)" INTENT, str("type"), type);
    call(intent, "putExtra", "(" STR "I)" INTENT, str("notificationId"), id);
    call(intent, "putExtra", "(" STR STR ")" INTENT, str("channelId"), channel_id);
    return broadcast(service, id, intent);
}

/* Withdraws the alarm of the type still shown, then posts this one. */
static void post_alarm(jobject self) {
    jobject service = GET(self, "service", "L" ALARM_SERVICE ";").l;
    jobject data = GET(self, "notificationData", DATA).l;
    jobject type = notification_type(GET(self, "resultCode", "I").i);
    jint id = GET(service, "mNotificationId", "I").i;
    jstring channel_id = call(data, "getChannelId", "()" STR).l;
    jobjectArray shown = call(manager(service), "getActiveNotifications", "()[Landroid/service/notification/StatusBarNotification;").l;
    for (int i = 0; shown && i < J(GetArrayLength, shown); i++)
        if (call(element(shown, i), "getId", "()I").i == id)
            alarmService_notificationDismiss(jni(), service, call(box(id), "toString", "()" STR).l, type);
    jobject b = builder(service, channel_id, call(data, "getDrawable", "()I").i,
                        call(data, "getTitle", "()" STR).l, call(data, "getMessage", "()" STR).l);
    call(b, "setAutoCancel", "(Z)" BUILDER, alarmCompanion_getAutoDismissAlarm(jni(), NULL));
    call(b, "setDeleteIntent", "(" PENDING ")" BUILDER,
         alarm_intent(service, RECEIVERS "NotificationClearActionReceiver", type, id, channel_id));
    if (call(data, "getDismissable", "()Z").z)
        call(b, "addAction", "(ILjava/lang/CharSequence;" PENDING ")" BUILDER, 0, text(service, "dismiss", NULL),
             alarm_intent(service, RECEIVERS "NotificationDismissActionReceiver", type, id, channel_id));
    call(manager(service), "notify", "(ILandroid/app/Notification;)V", id, build(b));
}

jobject job_invokeSuspend(JNIEnv *env, jobject self, jobject result) {
    post_alarm(self);
    return unit();
}

/* Posts the alarm and starts its sound, through Do Not Disturb when the config says so. */
jobject jobAlarm_invokeSuspend(JNIEnv *env, jobject self, jobject result) {
    post_alarm(self);
    jobject service = GET(self, "service", "L" ALARM_SERVICE ";").l;
    jobject config = GET(GET(self, "alarmConfig", REF).l, "element", OBJ).l;
    jint filter = dnd_filter(service);
    SET(service, "originalDndValue", BOOLEAN,
        .l = scall("java/lang/Boolean", "valueOf", "(Z)Ljava/lang/Boolean;", filter != 1).l);
    if (filter != 1 && call(config, "getOverrideDnd", "()Z").z
        && call(manager(service), "isNotificationPolicyAccessGranted", "()Z").z)
        set_dnd_filter(service, 1);
    jobject data = GET(self, "notificationData", DATA).l;
    call(GET(service, "mediaSoundManager", "L" APP "services/MediaSoundManager;").l, "play",
         "(" CTX STR "Landroid/net/Uri;)V", service, call(data, "getChannelId", "()" STR).l,
         call(data, "getSoundUri", "()Landroid/net/Uri;").l);
    alarmService_revertConfigDNDOverrides(env, service, config, GET(self, "terminationAlarm", "Ljava/lang/Integer;").l);
    return unit();
}

jobject onHandleWork_create(JNIEnv *env, jobject self, jobject value, jobject completion) {
    return make(APP "services/OnHandleWorkCoroutine", "(Lkotlinx/coroutines/Job;" CONTINUATION ")V",
                GET(self, "job", JOB).l, completion);
}

/* Label 0 starts the join, label 1 resumes after it. */
jobject onHandleWork_invokeSuspend(JNIEnv *env, jobject self, jobject result) {
    if (GET(self, "label", "I").i == 0) {
        SET(self, "label", "I", .i = 1);
        jobject r = call(GET(self, "job", JOB).l, "join", "(" CONTINUATION ")" OBJ, self).l;
        if (J(IsSameObject, r, scall("kotlin/coroutines/intrinsics/IntrinsicsKt", "getCOROUTINE_SUSPENDED", "()" OBJ).l))
            return r;
    } else {
        scall("kotlin/ResultKt", "throwOnFailure", "(" OBJ ")V", result);
    }
    return unit();
}

static jobject extra_type(jobject intent) {
    return call(intent, "getSerializableExtra", "(" STR ")Ljava/io/Serializable;", str("type")).l;
}

void dismiss_notifyAlarmEngineDismissal(JNIEnv *env, jobject self, jobject type) {
    scall(APP "frameworks/mobileservices/MSAlarmEngine", "dismissAlarm", "(I)V", ordinal(type));
}

void clear_notifyAlarmEngineClear(JNIEnv *env, jobject self, jobject type) {
    scall(APP "frameworks/mobileservices/MSAlarmEngine", "clearAlarm", "(I)V", ordinal(type));
}

void dismiss_cancelNotificationBanner(JNIEnv *env, jobject self, jobject ctx, jint id) {
    call(system_service(ctx, "notification"), "cancel", "(I)V", id);
}

void dismiss_stopChannelSound(JNIEnv *env, jobject self, jstring channel_id) {
    call(sound_manager(), "stop", "(" STR ")V", channel_id);
}

void dismiss_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    dismiss_notifyAlarmEngineDismissal(env, self, extra_type(intent));
    dismiss_cancelNotificationBanner(env, self, ctx, call(intent, "getIntExtra", "(" STR "I)I", str("notificationId"), 0).i);
    dismiss_stopChannelSound(env, self, call(intent, "getStringExtra", "(" STR ")" STR, str("channelId")).l);
}

void clear_onReceive(JNIEnv *env, jobject self, jobject ctx, jobject intent) {
    clear_notifyAlarmEngineClear(env, self, extra_type(intent));
}

/* ---- Binding ---- */

/* A native is the function named prefix_method ("$" as "_"). */
static const struct { jint id; const char *cls, *prefix; } bindings[] = {
    {-396923335, PENDING_ALARM, "pending"},
    {1605395857, APP "frameworks/mobileservices/libre3/events/MSLibre3Event", "event"},
    {-554501155, APP "services/AutoDismissAlarmDefault", "settingOff"},
    {1275501049, APP "services/MaskedModeDefault", "settingOff"},
    {230690243, APP "services/WarningSignEmojiLambda", "warningSign"},
    {308983796, ALARM_SERVICE, "alarmService"},
    {-1558552064, ALARM_SERVICE "$Companion", "alarmCompanion"},
    {2035639634, APP "services/JobAlarmCoroutine", "jobAlarm"},
    {-60955597, APP "services/JobCoroutine", "job"},
    {-269305601, APP "services/OnHandleWorkCoroutine", "onHandleWork"},
    {453635926, APP "services/clock/TimeZoneChangedReceiver", "zone"},
    {-65209156, SERVICE, "service"},
    {-1772963238, SERVICE "$Companion", "serviceCompanion"},
    {1877344533, SERVICE "$serviceAdaptorCallback$1", "callback"},
    {-1950779289, SERVICE "$LocalBinder", "binder"},
    {642205291, APP_STOPPED, "stopped"},
    {-1374424291, APP_STOPPED "$Companion", "stoppedCompanion"},
    {1076320236, BRAZE, "braze"},
    {-487539312, BRAZE "$Companion", "brazeCompanion"},
    {1711536629, AGREEMENTS, "agreements"},
    {-335732993, AGREEMENTS "$Companion", "agreementsCompanion"},
    {647085411, RECEIVERS "NotificationClearActionReceiver", "clear"},
    {-1334226514, RECEIVERS "NotificationDismissActionReceiver", "dismiss"},
    {-1712008511, RECEIVERS "SystemBootReceiver", "boot"},
    {2026179359, APP "services/sendTroubleshootingDataService/VmViolationReporter", "reporter"},
    {-1444160579, APP "startup/SplashDialogClickListener", "splash"},
};

/* Registers each native method of c that has a function here. */
static void bind(jclass c, const char *prefix) {
    void *library = dlopen("libckmhrhlcbd.so", RTLD_LAZY | RTLD_NOLOAD);
    jobjectArray methods = call(c, "getDeclaredMethods", "()[Ljava/lang/reflect/Method;").l;
    for (int i = 0; methods && i < J(GetArrayLength, methods); i++) {
        jobject method = element(methods, i);
        if (!(call(method, "getModifiers", "()I").i & 0x100 /* Modifier.NATIVE */)) continue;
        jstring name = call(method, "getName", "()" STR).l;
        const char *utf = J(GetStringUTFChars, name, NULL);
        char symbol[128];
        snprintf(symbol, sizeof symbol, "%s_%s", prefix, utf);
        for (char *s = symbol; *s; s++) if (*s == '$') *s = '_';
        jobject type = scall("java/lang/invoke/MethodType", "methodType", "(Ljava/lang/Class;[Ljava/lang/Class;)Ljava/lang/invoke/MethodType;",
                             call(method, "getReturnType", "()Ljava/lang/Class;").l, call(method, "getParameterTypes", "()[Ljava/lang/Class;").l).l;
        jstring sig = call(type, "toMethodDescriptorString", "()" STR).l;
        const char *sig_utf = J(GetStringUTFChars, sig, NULL);
        void *function = dlsym(library, symbol);
        if (function) J(RegisterNatives, c, &(JNINativeMethod){(char *) utf, (char *) sig_utf, function}, 1);
        J(ReleaseStringUTFChars, sig, sig_utf);
        J(ReleaseStringUTFChars, name, utf);
    }
    dlclose(library);
}

/* Loader.l: binds the class that id names; other ids bind nothing. */
JNIEXPORT void JNICALL Java_ckmhrhlcbd_Loader_l(JNIEnv *env, jclass loader, jint id) {
    (*env)->GetJavaVM(env, &vm);
    for (size_t i = 0; i < sizeof bindings / sizeof *bindings; i++) {
        if (bindings[i].id != id) continue;
        bind(find(bindings[i].cls), bindings[i].prefix);
        if (id == 308983796) {
            SSET(ALARM_SERVICE, "ALARM_NOTIFICATION_CODE", STR, .l = str("GlucoseAlarmService.ALARM_NOTIFICATION_CODE"));
            SSET(ALARM_SERVICE, "ALARM_NOTIFICATION_DATA", STR, .l = str("GlucoseAlarmService.ALARM_NOTIFICATION_DATA"));
        }
        return;
    }
}
