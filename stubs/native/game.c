/* Stand-in for the game engine's native library (the engine is not rebuilt here).
 * Every native method of ClientJNI, AndroidEditBox and AndroidActivity is here: each call is printed
 * as one line "Class.method(args)" and kept, and AndroidBaseActivity.getEngineCalls() gives them back. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

static char *calls = NULL;
static size_t calls_len = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void record(const char *line)
{
    size_t n = strlen(line);
    pthread_mutex_lock(&lock);
    calls = realloc(calls, calls_len + n + 2);
    memcpy(calls + calls_len, line, n);
    calls[calls_len + n] = '\n';
    calls_len += n + 1;
    calls[calls_len] = 0;
    pthread_mutex_unlock(&lock);
    printf("engine: %s\n", line);
    fflush(stdout);
}

/* Appends one argument to buf: strings as they are, booleans as true/false, objects by class name. */
static void arg_str(JNIEnv *env, char *buf, size_t size, jstring s)
{
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    strncat(buf, c ? c : "null", size - strlen(buf) - 1);
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

static void arg_obj(JNIEnv *env, char *buf, size_t size, jobject o)
{
    if (!o) { strncat(buf, "null", size - strlen(buf) - 1); return; }
    jclass cls = (*env)->GetObjectClass(env, o);
    jclass clsClass = (*env)->GetObjectClass(env, cls);
    jmethodID getName = (*env)->GetMethodID(env, clsClass, "getSimpleName", "()Ljava/lang/String;");
    arg_str(env, buf, size, (jstring) (*env)->CallObjectMethod(env, cls, getName));
}

static void arg_int(char *buf, size_t size, jint i)
{
    char n[16];
    snprintf(n, sizeof n, "%d", (int) i);
    strncat(buf, n, size - strlen(buf) - 1);
}

static void arg_bool(char *buf, size_t size, jboolean b)
{
    strncat(buf, b ? "true" : "false", size - strlen(buf) - 1);
}

JNIEXPORT jstring JNICALL Java_com_braravik_android_AndroidBaseActivity_getEngineCalls(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    jstring s = (*env)->NewStringUTF(env, calls ? calls : "");
    pthread_mutex_unlock(&lock);
    return s;
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidBaseActivity_clearEngineCalls(JNIEnv *env, jclass cls)
{
    pthread_mutex_lock(&lock);
    calls_len = 0;
    if (calls) calls[0] = 0;
    pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onActivityCreate(JNIEnv *env, jclass cls, jobject act)
{
    char buf[1024] = "ClientJNI.onActivityCreate(";
    arg_obj(env, buf, sizeof buf, act);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onEditBoxDialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isCancel, jstring editContent)
{
    char buf[1024] = "ClientJNI.onEditBoxDialogEnd(";
    arg_int(buf, sizeof buf, newCbData);
    strcat(buf, ", ");
    arg_bool(buf, sizeof buf, isCancel);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, editContent);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onFBShare(JNIEnv *env, jclass cls, jboolean succ)
{
    char buf[1024] = "ClientJNI.onFBShare(";
    arg_bool(buf, sizeof buf, succ);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCocoRedeemResult(JNIEnv *env, jclass cls, jint result, jint newCbData)
{
    char buf[1024] = "ClientJNI.onCocoRedeemResult(";
    arg_int(buf, sizeof buf, result);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, newCbData);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setLogoUI(JNIEnv *env, jclass cls, jstring LoginType)
{
    char buf[1024] = "ClientJNI.setLogoUI(";
    arg_str(env, buf, sizeof buf, LoginType);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjGetLoginStatus(JNIEnv *env, jclass cls, jboolean isLoggedIn)
{
    char buf[1024] = "ClientJNI.onWdjGetLoginStatus(";
    arg_bool(buf, sizeof buf, isLoggedIn);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjLoginResult(JNIEnv *env, jclass cls, jboolean isSucceed)
{
    char buf[1024] = "ClientJNI.onWdjLoginResult(";
    arg_bool(buf, sizeof buf, isSucceed);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjInviteFriendsFinished(JNIEnv *env, jclass cls, jint count)
{
    char buf[1024] = "ClientJNI.onWdjInviteFriendsFinished(";
    arg_int(buf, sizeof buf, count);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setChannelName(JNIEnv *env, jclass cls, jstring newName)
{
    char buf[1024] = "ClientJNI.setChannelName(";
    arg_str(env, buf, sizeof buf, newName);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setChannelID(JNIEnv *env, jclass cls, jstring ID)
{
    char buf[1024] = "ClientJNI.setChannelID(";
    arg_str(env, buf, sizeof buf, ID);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCmgUserChooseQuit(JNIEnv *env, jclass cls, jboolean yesOrNo)
{
    char buf[1024] = "ClientJNI.onCmgUserChooseQuit(";
    arg_bool(buf, sizeof buf, yesOrNo);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setLanguage(JNIEnv *env, jclass cls, jint languageID)
{
    char buf[1024] = "ClientJNI.setLanguage(";
    arg_int(buf, sizeof buf, languageID);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_enableExpensiveIAPItem(JNIEnv *env, jclass cls, jboolean enabled)
{
    char buf[1024] = "ClientJNI.enableExpensiveIAPItem(";
    arg_bool(buf, sizeof buf, enabled);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPurchaseResult(JNIEnv *env, jclass cls, jint result, jstring info)
{
    char buf[1024] = "ClientJNI.onPurchaseResult(";
    arg_int(buf, sizeof buf, result);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, info);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPurchaseResultType(JNIEnv *env, jclass cls, jint type)
{
    char buf[1024] = "ClientJNI.onPurchaseResultType(";
    arg_int(buf, sizeof buf, type);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_enableUpdate(JNIEnv *env, jclass cls, jboolean enabled)
{
    char buf[1024] = "ClientJNI.enableUpdate(";
    arg_bool(buf, sizeof buf, enabled);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_lockScreen(JNIEnv *env, jclass cls, jboolean enabled)
{
    char buf[1024] = "ClientJNI.lockScreen(";
    arg_bool(buf, sizeof buf, enabled);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onUserChooseQuit(JNIEnv *env, jclass cls, jboolean yesOrNo)
{
    char buf[1024] = "ClientJNI.onUserChooseQuit(";
    arg_bool(buf, sizeof buf, yesOrNo);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerScoreDialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isConfirm, jstring phoneNum)
{
    char buf[1024] = "ClientJNI.onPlayerScoreDialogEnd(";
    arg_int(buf, sizeof buf, newCbData);
    strcat(buf, ", ");
    arg_bool(buf, sizeof buf, isConfirm);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, phoneNum);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerRewarddialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isConfirm, jstring phoneNum)
{
    char buf[1024] = "ClientJNI.onPlayerRewarddialogEnd(";
    arg_int(buf, sizeof buf, newCbData);
    strcat(buf, ", ");
    arg_bool(buf, sizeof buf, isConfirm);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, phoneNum);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerInfoDialogEnd(JNIEnv *env, jclass cls, jboolean isConfirm, jint newCbData, jstring name, jstring location, jstring phoneNumber)
{
    char buf[1024] = "ClientJNI.onPlayerInfoDialogEnd(";
    arg_bool(buf, sizeof buf, isConfirm);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, newCbData);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, name);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, location);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, phoneNumber);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptVibration(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptVibration(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptPause(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptPause(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptView(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptView(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemLeft(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptItemLeft(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemMiddle(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptItemMiddle(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemRight(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyOptItemRight(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyReturnBalance(JNIEnv *env, jclass cls, jint aBalance)
{
    char buf[1024] = "ClientJNI.onDyReturnBalance(";
    arg_int(buf, sizeof buf, aBalance);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyPayError(JNIEnv *env, jclass cls, jint aError)
{
    char buf[1024] = "ClientJNI.onDyPayError(";
    arg_int(buf, sizeof buf, aError);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyEventLostJoystick(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyEventLostJoystick(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyEventRestoreJoystick(JNIEnv *env, jclass cls)
{
    char buf[1024] = "ClientJNI.onDyEventRestoreJoystick(";
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyJoystickKeyDown(JNIEnv *env, jclass cls, jint key)
{
    char buf[1024] = "ClientJNI.onDyJoystickKeyDown(";
    arg_int(buf, sizeof buf, key);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyJoystickKeyUp(JNIEnv *env, jclass cls, jint key)
{
    char buf[1024] = "ClientJNI.onDyJoystickKeyUp(";
    arg_int(buf, sizeof buf, key);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onQihu360LoginResult(JNIEnv *env, jclass cls, jboolean isSucceed, jint code)
{
    char buf[1024] = "ClientJNI.onQihu360LoginResult(";
    arg_bool(buf, sizeof buf, isSucceed);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, code);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCCPlayRedeem(JNIEnv *env, jclass cls, jint result, jint newCbData)
{
    char buf[1024] = "ClientJNI.onCCPlayRedeem(";
    arg_int(buf, sizeof buf, result);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, newCbData);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onGameViewLoginResult(JNIEnv *env, jclass cls, jboolean isSucceed)
{
    char buf[1024] = "ClientJNI.onGameViewLoginResult(";
    arg_bool(buf, sizeof buf, isSucceed);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onGameViewAdColose(JNIEnv *env, jclass cls, jstring adType)
{
    char buf[1024] = "ClientJNI.onGameViewAdColose(";
    arg_str(env, buf, sizeof buf, adType);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_showDyPayErrorInfo(JNIEnv *env, jclass cls, jint errorcode)
{
    char buf[1024] = "ClientJNI.showDyPayErrorInfo(";
    arg_int(buf, sizeof buf, errorcode);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnCancelEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{
    char buf[1024] = "AndroidEditBox.OnCancelEditBox(";
    arg_str(env, buf, sizeof buf, value);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, userData);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnReturnEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{
    char buf[1024] = "AndroidEditBox.OnReturnEditBox(";
    arg_str(env, buf, sizeof buf, value);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, userData);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnHideEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{
    char buf[1024] = "AndroidEditBox.OnHideEditBox(";
    arg_str(env, buf, sizeof buf, value);
    strcat(buf, ", ");
    arg_int(buf, sizeof buf, userData);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidActivity_initGameSettings(JNIEnv *env, jclass cls, jboolean landscape, jstring licensefile, jstring serverSignFile, jstring languagefile, jboolean committext)
{
    char buf[1024] = "AndroidActivity.initGameSettings(";
    arg_bool(buf, sizeof buf, landscape);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, licensefile);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, serverSignFile);
    strcat(buf, ", ");
    arg_str(env, buf, sizeof buf, languagefile);
    strcat(buf, ", ");
    arg_bool(buf, sizeof buf, committext);
    strncat(buf, ")", sizeof buf - strlen(buf) - 1);
    record(buf);
}
