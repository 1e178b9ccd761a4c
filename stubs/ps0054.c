/*
 * Stand-in for the game's native library, libps0054 (the real one holds the game's rules, drawing
 * and sound, and is not in this repository). It defines every native method that the Java code
 * declares; each call adds a line naming the call and its arguments to a log and prints it.
 * engine.EngineLog (stubs/java) reads the log back.
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char *logText = NULL;
static size_t logLength = 0;
static jboolean pauseFlag = JNI_FALSE;
/* What the debug panels last sent, echoed by DebugInternalValueDisp.updateData. */
static jint internalValues[16];

typedef struct { char text[8192]; size_t length; } Line;

static void add(Line *line, const char *text) {
  size_t n = strlen(text);
  if (line->length + n >= sizeof line->text) n = sizeof line->text - line->length - 1;
  memcpy(line->text + line->length, text, n);
  line->length += n;
  line->text[line->length] = 0;
}

static void addNumber(Line *line, long long value) {
  char number[32];
  snprintf(number, sizeof number, "%lld", value);
  add(line, number);
}

static void addString(JNIEnv *env, Line *line, jstring s) {
  if (s == NULL) { add(line, "null"); return; }
  const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
  add(line, chars);
  (*env)->ReleaseStringUTFChars(env, s, chars);
}

static void addArray(JNIEnv *env, Line *line, jarray array, char type) {
  if (array == NULL) { add(line, "null"); return; }
  jsize n = (*env)->GetArrayLength(env, array);
  if (type == 'B') {
    char *bytes = calloc(n + 1, 1);
    (*env)->GetByteArrayRegion(env, array, 0, n, (jbyte *) bytes);
    add(line, bytes);
    free(bytes);
    return;
  }
  add(line, "[");
  for (jsize i = 0; i < n; i++) {
    if (i > 0) add(line, ", ");
    if (type == 'S') {
      jstring s = (*env)->GetObjectArrayElement(env, array, i);
      addString(env, line, s);
      (*env)->DeleteLocalRef(env, s);
    } else {
      jint value;
      (*env)->GetIntArrayRegion(env, array, i, 1, &value);
      addNumber(line, value);
    }
  }
  add(line, "]");
}

/* Types: i int, b boolean, l long, s String, S String[], I int[], B byte[] (as text). */
static void record(JNIEnv *env, const char *name, const char *types, ...) {
  Line line = { "", 0 };
  add(&line, name);
  add(&line, "(");
  va_list args;
  va_start(args, types);
  for (const char *t = types; *t; t++) {
    if (t != types) add(&line, ", ");
    switch (*t) {
    case 'i': addNumber(&line, va_arg(args, int)); break;
    case 'b': add(&line, va_arg(args, int) ? "true" : "false"); break;
    case 'l': addNumber(&line, va_arg(args, jlong)); break;
    case 's': addString(env, &line, va_arg(args, jstring)); break;
    default: addArray(env, &line, va_arg(args, jarray), *t); break;
    }
  }
  va_end(args);
  add(&line, ")");

  pthread_mutex_lock(&lock);
  logText = realloc(logText, logLength + line.length + 2);
  memcpy(logText + logLength, line.text, line.length);
  logLength += line.length;
  logText[logLength++] = '\n';
  logText[logLength] = 0;
  pthread_mutex_unlock(&lock);

  jclass system = (*env)->FindClass(env, "java/lang/System");
  jobject out = (*env)->GetStaticObjectField(env, system,
      (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
  jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
      "(Ljava/lang/String;)V");
  (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line.text));
}

/* engine.EngineLog */
JNIEXPORT jstring JNICALL Java_engine_EngineLog_text(JNIEnv *env, jclass c) {
  pthread_mutex_lock(&lock);
  jstring text = (*env)->NewStringUTF(env, logText ? logText : "");
  pthread_mutex_unlock(&lock);
  return text;
}

JNIEXPORT void JNICALL Java_engine_EngineLog_clear(JNIEnv *env, jclass c) {
  pthread_mutex_lock(&lock);
  logLength = 0;
  if (logText) logText[0] = 0;
  pthread_mutex_unlock(&lock);
}

/* net.dalrivik.snwbp.Framework */
#define FW(name) JNIEXPORT void JNICALL Java_net_dalrivik_snwbp_Framework_##name
JNIEXPORT jboolean JNICALL Java_net_dalrivik_snwbp_Framework_JNIonCreate(JNIEnv *env, jclass c,
    jstring packageName, jobjectArray startupArgs) {
  record(env, "JNIonCreate", "sS", packageName, startupArgs);
  return JNI_TRUE;
}
FW(JNIonDestroy)(JNIEnv *env, jclass c) { record(env, "JNIonDestroy", ""); }
FW(JNIonNewIntent)(JNIEnv *env, jclass c, jobjectArray args) { record(env, "JNIonNewIntent", "S", args); }
FW(JNIonCallMenu)(JNIEnv *env, jclass c, jboolean call) { record(env, "JNIonCallMenu", "b", call); }
FW(JNIonResume)(JNIEnv *env, jclass c) { record(env, "JNIonResume", ""); }
FW(JNIonPause)(JNIEnv *env, jclass c) { record(env, "JNIonPause", ""); }
FW(JNIonActivityResult)(JNIEnv *env, jclass c, jint requestCode, jint resultCode,
    jobjectArray params) {
  record(env, "JNIonActivityResult", "iiS", requestCode, resultCode, params);
}
FW(JNIrequestRestart)(JNIEnv *env, jclass c, jstring packageName, jobjectArray args) {
  record(env, "JNIrequestRestart", "sS", packageName, args);
}
JNIEXPORT jboolean JNICALL Java_net_dalrivik_snwbp_Framework_JNIshouldChangeOrientation(
    JNIEnv *env, jclass c, jint orientation) {
  record(env, "JNIshouldChangeOrientation", "i", orientation);
  return JNI_TRUE;
}
FW(JNIonDownloadStateChanged)(JNIEnv *env, jclass c, jint state) {
  record(env, "JNIonDownloadStateChanged", "i", state);
}
FW(JNIonDownloadStartResult)(JNIEnv *env, jclass c, jint result) {
  record(env, "JNIonDownloadStartResult", "i", result);
}
FW(SetonServiceConnected)(JNIEnv *env, jclass c) { record(env, "SetonServiceConnected", ""); }
FW(JNIsetAPKfileInfo)(JNIEnv *env, jclass c, jstring path, jobjectArray names, jintArray types,
    jintArray sizes) {
  record(env, "JNIsetAPKfileInfo", "sSII", path, names, types, sizes);
}
FW(JNIonTouchEvent)(JNIEnv *env, jclass c, jint what, jint x, jint y) {
  record(env, "JNIonTouchEvent", "iii", what, x, y);
}
FW(JNIonLoadBanner)(JNIEnv *env, jclass c) { record(env, "JNIonLoadBanner", ""); }
FW(appSetDialogonClick)(JNIEnv *env, jclass c, jint which, jboolean checkbox) {
  record(env, "appSetDialogonClick", "ib", which, checkbox);
}
FW(EndDialog)(JNIEnv *env, jclass c) { record(env, "EndDialog", ""); }

/* net.dalrivik.snwbp.GLRenderer */
JNIEXPORT void JNICALL Java_net_dalrivik_snwbp_GLRenderer_JNIonSurfaceCreated(JNIEnv *env, jclass c) {
  record(env, "JNIonSurfaceCreated", "");
}
JNIEXPORT void JNICALL Java_net_dalrivik_snwbp_GLRenderer_JNIonSurfaceChanged(JNIEnv *env, jclass c,
    jint width, jint height) {
  record(env, "JNIonSurfaceChanged", "ii", width, height);
}
JNIEXPORT void JNICALL Java_net_dalrivik_snwbp_GLRenderer_JNIonDrawFrame(JNIEnv *env, jclass c) {
  record(env, "JNIonDrawFrame", "");
}

/* net.dalrivik.snwComm.snwComm */
JNIEXPORT void JNICALL Java_net_dalrivik_snwComm_snwComm_JNIonResponse(JNIEnv *env, jclass c,
    jint status, jbyteArray data, jboolean flag) {
  record(env, "JNIonResponse", "iBb", status, data, flag);
}
JNIEXPORT void JNICALL Java_net_dalrivik_snwComm_snwComm_JNIsetToken(JNIEnv *env, jclass c,
    jstring token) {
  record(env, "JNIsetToken", "s", token);
}

/* util.JniBridge */
JNIEXPORT void JNICALL Java_util_JniBridge_nSetSDPath(JNIEnv *env, jclass c, jstring path) {
  record(env, "nSetSDPath", "s", path);
}
JNIEXPORT void JNICALL Java_util_JniBridge_nSetPac(JNIEnv *env, jclass c, jstring path) {
  record(env, "nSetPac", "s", path);
}

/* debug.DebugRoot */
#define FLAG(name) JNIEXPORT void JNICALL Java_debug_DebugRoot_##name(JNIEnv *env, jobject o, \
    jboolean b) { record(env, #name, "b", b); }
FLAG(SetRootFlag)
FLAG(SetSpeedFlag)
FLAG(SetReplayFlag)
JNIEXPORT void JNICALL Java_debug_DebugRoot_SetPauseFlag(JNIEnv *env, jobject o, jboolean b) {
  pauseFlag = b;
  record(env, "SetPauseFlag", "b", b);
}
JNIEXPORT void JNICALL Java_debug_DebugRoot_applyPause(JNIEnv *env, jobject o, jboolean b) {
  pauseFlag = b;
  record(env, "applyPause", "b", b);
}
JNIEXPORT jboolean JNICALL Java_debug_DebugRoot_GetPauseFlag(JNIEnv *env, jobject o) {
  record(env, "GetPauseFlag", "");
  return pauseFlag;
}
JNIEXPORT void JNICALL Java_debug_DebugRoot_SetSpeedValue(JNIEnv *env, jobject o, jint speed) {
  record(env, "SetSpeedValue", "i", speed);
}
JNIEXPORT void JNICALL Java_debug_DebugRoot_applySpeed(JNIEnv *env, jobject o, jint speed) {
  record(env, "applySpeed", "i", speed);
}

/* debug.sub panels: the index into internalValues is the row that echoes the value. */
#define PANEL(cls, row) JNIEXPORT void JNICALL Java_debug_sub_##cls##_dispatchData(JNIEnv *env, \
    jobject o, jint value) { if (row >= 0) internalValues[row] = value; \
    record(env, #cls ".dispatchData", "i", value); }
PANEL(DebugForce, 14)
PANEL(DebugEndlessForce, 12)
PANEL(DebugWaitCut, -1)
PANEL(DebugKyotaiMove, -1)
JNIEXPORT void JNICALL Java_debug_sub_DebugSubCmd_dispatchData(JNIEnv *env, jobject o, jlong cmd) {
  internalValues[13] = (jint) cmd;
  record(env, "DebugSubCmd.dispatchData", "l", cmd);
}
JNIEXPORT void JNICALL Java_debug_sub_DebugSubPatternCheck_dispatchData(JNIEnv *env, jobject o,
    jint prod, jint pattern, jint stage, jint stageSub) {
  internalValues[15] = prod;
  internalValues[7] = stage;
  record(env, "DebugSubPatternCheck.dispatchData", "iiii", prod, pattern, stage, stageSub);
}
JNIEXPORT void JNICALL Java_debug_sub_DebugSubPatternCheck_clearData(JNIEnv *env, jobject o) {
  record(env, "DebugSubPatternCheck.clearData", "");
}
JNIEXPORT void JNICALL Java_debug_sub_DebugResetAll_execute(JNIEnv *env, jobject o) {
  record(env, "DebugResetAll.execute", "");
}
JNIEXPORT void JNICALL Java_debug_sub_DebugTouchDisp_dispatchData(JNIEnv *env, jobject o,
    jboolean mode) {
  record(env, "DebugTouchDisp.dispatchData", "b", mode);
}
JNIEXPORT jintArray JNICALL Java_debug_sub_DebugInternalValueDisp_updateData(JNIEnv *env,
    jobject o) {
  record(env, "DebugInternalValueDisp.updateData", "");
  jintArray values = (*env)->NewIntArray(env, 16);
  (*env)->SetIntArrayRegion(env, values, 0, 16, internalValues);
  return values;
}
