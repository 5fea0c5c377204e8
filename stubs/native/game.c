/* Stand-in for the game engine's native library (the engine is not rebuilt here).
 * Every native method of ClientJNI, AndroidEditBox and AndroidActivity is here: each call is printed
 * as one line "Class.method(args)" and kept, and AndroidBaseActivity.getEngineCalls() gives them back. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

static char *calls = NULL;
static size_t calls_len = 0;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

static void append(char *buf, size_t size, const char *s)
{
    strncat(buf, s, size - strlen(buf) - 1);
}

static void append_string(JNIEnv *env, char *buf, size_t size, jstring s)
{
    const char *c = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    append(buf, size, c ? c : "null");
    if (c) (*env)->ReleaseStringUTFChars(env, s, c);
}

/* Records "name(args)": types has one letter an argument, i int, b boolean, s String, o an object
 * (shown by its class's simple name). */
static void call(JNIEnv *env, const char *name, const char *types, ...)
{
    char buf[1024] = "", n[16];
    va_list ap;
    append(buf, sizeof buf, name);
    append(buf, sizeof buf, "(");
    va_start(ap, types);
    for (const char *t = types; *t; t++) {
        if (t != types) append(buf, sizeof buf, ", ");
        if (*t == 'i') {
            snprintf(n, sizeof n, "%d", va_arg(ap, int));
            append(buf, sizeof buf, n);
        } else if (*t == 'b') {
            append(buf, sizeof buf, va_arg(ap, int) ? "true" : "false");
        } else if (*t == 's') {
            append_string(env, buf, sizeof buf, va_arg(ap, jstring));
        } else {
            jobject o = va_arg(ap, jobject);
            jclass cls = o ? (*env)->GetObjectClass(env, o) : NULL;
            jmethodID getName = cls ? (*env)->GetMethodID(env, (*env)->GetObjectClass(env, cls), "getSimpleName", "()Ljava/lang/String;") : NULL;
            append_string(env, buf, sizeof buf, cls ? (jstring) (*env)->CallObjectMethod(env, cls, getName) : NULL);
        }
    }
    va_end(ap);
    append(buf, sizeof buf, ")");

    pthread_mutex_lock(&lock);
    calls = realloc(calls, calls_len + strlen(buf) + 2);
    calls_len += sprintf(calls + calls_len, "%s\n", buf);
    pthread_mutex_unlock(&lock);
    printf("engine: %s\n", buf);
    fflush(stdout);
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
{ call(env, "ClientJNI.onActivityCreate", "o", act); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onEditBoxDialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isCancel, jstring editContent)
{ call(env, "ClientJNI.onEditBoxDialogEnd", "ibs", newCbData, isCancel, editContent); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onFBShare(JNIEnv *env, jclass cls, jboolean succ)
{ call(env, "ClientJNI.onFBShare", "b", succ); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCocoRedeemResult(JNIEnv *env, jclass cls, jint result, jint newCbData)
{ call(env, "ClientJNI.onCocoRedeemResult", "ii", result, newCbData); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setLogoUI(JNIEnv *env, jclass cls, jstring LoginType)
{ call(env, "ClientJNI.setLogoUI", "s", LoginType); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjGetLoginStatus(JNIEnv *env, jclass cls, jboolean isLoggedIn)
{ call(env, "ClientJNI.onWdjGetLoginStatus", "b", isLoggedIn); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjLoginResult(JNIEnv *env, jclass cls, jboolean isSucceed)
{ call(env, "ClientJNI.onWdjLoginResult", "b", isSucceed); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onWdjInviteFriendsFinished(JNIEnv *env, jclass cls, jint count)
{ call(env, "ClientJNI.onWdjInviteFriendsFinished", "i", count); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setChannelName(JNIEnv *env, jclass cls, jstring newName)
{ call(env, "ClientJNI.setChannelName", "s", newName); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setChannelID(JNIEnv *env, jclass cls, jstring ID)
{ call(env, "ClientJNI.setChannelID", "s", ID); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCmgUserChooseQuit(JNIEnv *env, jclass cls, jboolean yesOrNo)
{ call(env, "ClientJNI.onCmgUserChooseQuit", "b", yesOrNo); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_setLanguage(JNIEnv *env, jclass cls, jint languageID)
{ call(env, "ClientJNI.setLanguage", "i", languageID); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_enableExpensiveIAPItem(JNIEnv *env, jclass cls, jboolean enabled)
{ call(env, "ClientJNI.enableExpensiveIAPItem", "b", enabled); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPurchaseResult(JNIEnv *env, jclass cls, jint result, jstring info)
{ call(env, "ClientJNI.onPurchaseResult", "is", result, info); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPurchaseResultType(JNIEnv *env, jclass cls, jint type)
{ call(env, "ClientJNI.onPurchaseResultType", "i", type); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_enableUpdate(JNIEnv *env, jclass cls, jboolean enabled)
{ call(env, "ClientJNI.enableUpdate", "b", enabled); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_lockScreen(JNIEnv *env, jclass cls, jboolean enabled)
{ call(env, "ClientJNI.lockScreen", "b", enabled); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onUserChooseQuit(JNIEnv *env, jclass cls, jboolean yesOrNo)
{ call(env, "ClientJNI.onUserChooseQuit", "b", yesOrNo); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerScoreDialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isConfirm, jstring phoneNum)
{ call(env, "ClientJNI.onPlayerScoreDialogEnd", "ibs", newCbData, isConfirm, phoneNum); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerRewarddialogEnd(JNIEnv *env, jclass cls, jint newCbData, jboolean isConfirm, jstring phoneNum)
{ call(env, "ClientJNI.onPlayerRewarddialogEnd", "ibs", newCbData, isConfirm, phoneNum); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onPlayerInfoDialogEnd(JNIEnv *env, jclass cls, jboolean isConfirm, jint newCbData, jstring name, jstring location, jstring phoneNumber)
{ call(env, "ClientJNI.onPlayerInfoDialogEnd", "bisss", isConfirm, newCbData, name, location, phoneNumber); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptVibration(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptVibration", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptPause(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptPause", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptView(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptView", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemLeft(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptItemLeft", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemMiddle(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptItemMiddle", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyOptItemRight(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyOptItemRight", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyReturnBalance(JNIEnv *env, jclass cls, jint aBalance)
{ call(env, "ClientJNI.onDyReturnBalance", "i", aBalance); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyPayError(JNIEnv *env, jclass cls, jint aError)
{ call(env, "ClientJNI.onDyPayError", "i", aError); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyEventLostJoystick(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyEventLostJoystick", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyEventRestoreJoystick(JNIEnv *env, jclass cls)
{ call(env, "ClientJNI.onDyEventRestoreJoystick", ""); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyJoystickKeyDown(JNIEnv *env, jclass cls, jint key)
{ call(env, "ClientJNI.onDyJoystickKeyDown", "i", key); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onDyJoystickKeyUp(JNIEnv *env, jclass cls, jint key)
{ call(env, "ClientJNI.onDyJoystickKeyUp", "i", key); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onQihu360LoginResult(JNIEnv *env, jclass cls, jboolean isSucceed, jint code)
{ call(env, "ClientJNI.onQihu360LoginResult", "bi", isSucceed, code); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onCCPlayRedeem(JNIEnv *env, jclass cls, jint result, jint newCbData)
{ call(env, "ClientJNI.onCCPlayRedeem", "ii", result, newCbData); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onGameViewLoginResult(JNIEnv *env, jclass cls, jboolean isSucceed)
{ call(env, "ClientJNI.onGameViewLoginResult", "b", isSucceed); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_onGameViewAdColose(JNIEnv *env, jclass cls, jstring adType)
{ call(env, "ClientJNI.onGameViewAdColose", "s", adType); }

JNIEXPORT void JNICALL Java_com_valnetec_entertainment_fatalrace_ClientJNI_showDyPayErrorInfo(JNIEnv *env, jclass cls, jint errorcode)
{ call(env, "ClientJNI.showDyPayErrorInfo", "i", errorcode); }

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnCancelEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{ call(env, "AndroidEditBox.OnCancelEditBox", "si", value, userData); }

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnReturnEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{ call(env, "AndroidEditBox.OnReturnEditBox", "si", value, userData); }

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidEditBox_OnHideEditBox(JNIEnv *env, jclass cls, jstring value, jint userData)
{ call(env, "AndroidEditBox.OnHideEditBox", "si", value, userData); }

JNIEXPORT void JNICALL Java_com_braravik_android_AndroidActivity_initGameSettings(JNIEnv *env, jclass cls, jboolean landscape, jstring licensefile, jstring serverSignFile, jstring languagefile, jboolean committext)
{ call(env, "AndroidActivity.initGameSettings", "bsssb", landscape, licensefile, serverSignFile, languagefile, committext); }
