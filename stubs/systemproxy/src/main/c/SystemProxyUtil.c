/*
 * Stand-in for the native SystemProxyUtil library (a Windows library that these machines lack), which
 * ProxyUtil loads with System.loadLibrary("SystemProxyUtil"). It holds just ProxyUtil's two native
 * getSystemProxyHostPort methods and answers the machine's proxy for a URL from the usual proxy
 * environment variables (https_proxy, http_proxy, all_proxy, either case, and no_proxy), as
 * "host:port:scheme", the form ProxyUtil's callers split on ':'; an empty string when no proxy applies.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

static const char *env(const char *lower, const char *upper) {
    const char *value = getenv(lower);
    if (value == NULL || *value == '\0') {
        value = getenv(upper);
    }
    return (value != NULL && *value != '\0') ? value : NULL;
}

/* Copies the host of url (after the scheme and any user info, before port or path) into host. */
static void urlHost(const char *url, char *host, size_t size) {
    const char *start = strstr(url, "://");
    start = start != NULL ? start + 3 : url;
    const char *end = start + strcspn(start, "/?#");
    const char *at = memchr(start, '@', end - start);
    if (at != NULL) {
        start = at + 1;
    }
    size_t length = strcspn(start, ":/?#");
    if (length >= size) {
        length = size - 1;
    }
    memcpy(host, start, length);
    host[length] = '\0';
}

/* True when no_proxy names host: "*", the host itself or a domain suffix of it. */
static int bypassed(const char *host) {
    const char *list = env("no_proxy", "NO_PROXY");
    if (list == NULL || *host == '\0') {
        return 0;
    }
    size_t hostLength = strlen(host);
    while (*list != '\0') {
        list += strspn(list, ", ");
        size_t length = strcspn(list, ", ");
        const char *entry = list;
        list += length;
        if (length > 0 && *entry == '.') {
            entry++;
            length--;
        }
        if (length == 1 && *entry == '*') {
            return 1;
        }
        if (length > 0 && length <= hostLength && strncasecmp(host + hostLength - length, entry, length) == 0
                && (length == hostLength || host[hostLength - length - 1] == '.')) {
            return 1;
        }
    }
    return 0;
}

static jstring proxyFor(JNIEnv *jni, jstring jurl) {
    char answer[512] = "";
    const char *url = jurl != NULL ? (*jni)->GetStringUTFChars(jni, jurl, NULL) : NULL;
    const char *proxy = NULL;
    char host[256];
    urlHost(url != NULL ? url : "", host, sizeof host);
    if (url != NULL && strncasecmp(url, "https:", 6) == 0) {
        proxy = env("https_proxy", "HTTPS_PROXY");
    } else if (url != NULL && strncasecmp(url, "http:", 5) == 0) {
        proxy = env("http_proxy", "HTTP_PROXY");
    }
    if (proxy == NULL) {
        proxy = env("all_proxy", "ALL_PROXY");
    }
    if (proxy != NULL && !bypassed(host)) {
        char scheme[32] = "http";
        const char *rest = strstr(proxy, "://");
        if (rest != NULL && (size_t) (rest - proxy) < sizeof scheme) {
            memcpy(scheme, proxy, rest - proxy);
            scheme[rest - proxy] = '\0';
        }
        char proxyHost[256];
        urlHost(proxy, proxyHost, sizeof proxyHost);
        const char *afterHost = strstr(proxy, proxyHost) + strlen(proxyHost);
        int port = *afterHost == ':' ? atoi(afterHost + 1) : (strcasecmp(scheme, "https") == 0 ? 443 : 80);
        if (*proxyHost != '\0' && port > 0) {
            snprintf(answer, sizeof answer, "%s:%d:%s", proxyHost, port, scheme);
        }
    }
    if (url != NULL) {
        (*jni)->ReleaseStringUTFChars(jni, jurl, url);
    }
    return (*jni)->NewStringUTF(jni, answer);
}

JNIEXPORT jstring JNICALL
Java_com_lanretro_sepm_server_module_common_util_ProxyUtil_getSystemProxyHostPort__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *jni, jobject self, jstring url, jstring user, jstring password) {
    return proxyFor(jni, url);
}

JNIEXPORT jstring JNICALL
Java_com_lanretro_sepm_server_module_common_util_ProxyUtil_getSystemProxyHostPort__Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2Ljava_lang_String_2(
        JNIEnv *jni, jobject self, jstring url, jstring user, jstring password, jstring domain) {
    return proxyFor(jni, url);
}
