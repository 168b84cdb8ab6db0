/*
 * Stand-in for the game's native side (libcocos2dcpp, the C++ game itself is not here): each call
 * from Pet logs its name and both arguments through android.util.Log, tag cocos2dcpp.
 * Nothing is printed to stdout.
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jstring a, jstring b)
{
	const char *sa = (*env)->GetStringUTFChars(env, a, NULL);
	const char *sb = (*env)->GetStringUTFChars(env, b, NULL);
	char msg[1024];
	snprintf(msg, sizeof msg, "%s(\"%s\",\"%s\")", name, sa, sb);
	(*env)->ReleaseStringUTFChars(env, a, sa);
	(*env)->ReleaseStringUTFChars(env, b, sb);
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_dalnovan_pet_Pet_updateContext(JNIEnv *env, jobject pet, jstring petName, jstring petCurrentContext)
{
	logCall(env, "updateContext", petName, petCurrentContext);
}

JNIEXPORT void JNICALL Java_com_dalnovan_pet_Pet_popSuggestion(JNIEnv *env, jobject pet, jstring content, jstring energyCost)
{
	logCall(env, "popSuggestion", content, energyCost);
}
