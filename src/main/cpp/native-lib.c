/*
 * native-lib: the data model behind DataModelWrapper. It holds the app's config strings and the
 * channel groups parsed from the playlist files. A group is a '#'-separated path; a playlist with
 * a group becomes the sub-group "group#name", listed in its parent as one row whose URL is that path.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef LIST_URL
#define LIST_URL "http://127.0.0.1:18080/list.json"
#endif

static const char *config[][2] = {
    {"LISTNAME", "/list.json"},
    {"TEMP", LIST_URL},
    {"KEY", "SportsTvListKey1"},
    {"VECTOR", "SportsTvVector01"},
    {"STARTAPP", "200000001"},
    {"LINK_M3U", ""},
    {"ADMOB_APP_BANNER", "ca-app-pub-0000000000000000/1000000001"},
    {"ADMOB_APP_Interstitial", "ca-app-pub-0000000000000000/1000000002"},
    {"UNLK_OK", "Unlocked, thank you !"},
    {"UNLK_FAIL", "Wrong code !"},
    {"ZONE_FMT", "All times are in your time zone %s"},
    {"fm_day", "EEE dd.MM"},
    {"fm_time", "HH:mm"},
    {"STREAM_PREFIX", "acestream://"},
};

typedef struct { char *url, *id, *title; } Row;
typedef struct { char *name; Row *rows; long n, cap; } Group;

static Group *groups;
static long ngroups, capgroups, nchannels;
static char *folder;

static const char *str_config(const char *name) {
    for (size_t i = 0; i < sizeof(config) / sizeof(config[0]); i++) {
        if (strcmp(config[i][0], name) == 0) return config[i][1];
    }
    return "";
}

static char *join(const char *a, const char *sep, const char *b) {
    char *s = malloc(strlen(a) + strlen(sep) + strlen(b) + 1);
    strcat(strcat(strcpy(s, a), sep), b);
    return s;
}

static Group *find_group(const char *name, int create) {
    for (long i = 0; i < ngroups; i++) {
        if (strcmp(groups[i].name, name) == 0) return &groups[i];
    }
    if (!create) return NULL;
    if (ngroups == capgroups) {
        capgroups = capgroups ? capgroups * 2 : 8;
        groups = realloc(groups, capgroups * sizeof(Group));
    }
    Group *g = &groups[ngroups++];
    memset(g, 0, sizeof(Group));
    g->name = strdup(name);
    return g;
}

static void add_row(Group *g, char *url, char *id, char *title) {
    if (g->n == g->cap) {
        g->cap = g->cap ? g->cap * 2 : 16;
        g->rows = realloc(g->rows, g->cap * sizeof(Row));
    }
    g->rows[g->n++] = (Row){url, id, title};
}

/* The group a playlist fills; a sub-group also gets its row in the parent, once. */
static Group *playlist_group(const char *name, const char *group) {
    if (*group == '\0') return find_group(name, 1);
    char *path = join(group, "#", name);
    Group *parent = find_group(group, 1);
    long i = 0;
    while (i < parent->n && strcmp(parent->rows[i].url, path) != 0) i++;
    if (i == parent->n) add_row(parent, strdup(path), strdup(name), strdup(name));
    Group *g = find_group(path, 1);
    free(path);
    return g;
}

static char *trim(char *s) {
    while (*s == ' ' || *s == '\t') s++;
    char *e = s + strlen(s);
    while (e > s && (e[-1] == ' ' || e[-1] == '\t' || e[-1] == '\r' || e[-1] == '\n')) *--e = '\0';
    return s;
}

static void add_channel(Group *g, const char *url, const char *id, const char *title) {
    char *own_id = id ? strdup(id) : NULL;
    if (!own_id) {
        own_id = malloc(24);
        snprintf(own_id, 24, "%ld", g->n + 1);
    }
    add_row(g, strdup(url), own_id, strdup(title));
    nchannels++;
}

/* M3U: "#EXTINF:<attributes>,<title>" followed by the stream URL; an unpaired line is skipped. */
static void parse_m3u(FILE *f, Group *g) {
    char *line = NULL, *title = NULL;
    size_t cap = 0;
    while (getline(&line, &cap, f) != -1) {
        char *s = trim(line);
        if (strncmp(s, "#EXTINF:", 8) == 0) {
            char *quote = strrchr(s, '"');
            char *comma = strchr(quote ? quote : s, ',');
            free(title);
            title = comma ? strdup(trim(comma + 1)) : NULL;
        } else if (*s != '\0' && *s != '#' && title) {
            add_channel(g, s, NULL, title);
            free(title);
            title = NULL;
        }
    }
    free(title);
    free(line);
}

/* Arena: one channel a line, "<id> <title>"; its URL is STREAM_PREFIX + id. */
static void parse_arena(FILE *f, Group *g) {
    char *line = NULL;
    size_t cap = 0;
    while (getline(&line, &cap, f) != -1) {
        char *s = trim(line);
        size_t idlen = strcspn(s, " \t");
        if (*s == '#' || idlen == 0 || s[idlen] == '\0') continue;
        s[idlen] = '\0';
        char *title = trim(s + idlen + 1);
        if (*title == '\0') continue;
        char *url = join(str_config("STREAM_PREFIX"), "", s);
        add_channel(g, url, s, title);
        free(url);
    }
    free(line);
}

static void parse(JNIEnv *env, jstring jpath, jstring jname, jstring jgroup, int arena) {
    const char *path = (*env)->GetStringUTFChars(env, jpath, NULL);
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    const char *group = (*env)->GetStringUTFChars(env, jgroup, NULL);
    char *full = join(folder ? folder : "", "", path);
    FILE *f = fopen(full, "r");
    if (f) {
        Group *g = playlist_group(name, group);
        if (arena) parse_arena(f, g); else parse_m3u(f, g);
        fclose(f);
    }
    free(full);
    (*env)->ReleaseStringUTFChars(env, jpath, path);
    (*env)->ReleaseStringUTFChars(env, jname, name);
    (*env)->ReleaseStringUTFChars(env, jgroup, group);
}

JNIEXPORT jstring JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_getStrConfig(JNIEnv *env, jobject thiz, jstring jname) {
    const char *name = (*env)->GetStringUTFChars(env, jname, NULL);
    jstring value = (*env)->NewStringUTF(env, str_config(name));
    (*env)->ReleaseStringUTFChars(env, jname, name);
    return value;
}

JNIEXPORT jlong JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_getSize(JNIEnv *env, jobject thiz, jstring jgroup) {
    const char *name = (*env)->GetStringUTFChars(env, jgroup, NULL);
    jlong size = nchannels;
    if (*name) {
        Group *g = find_group(name, 0);
        size = g ? g->n : 0;
    }
    (*env)->ReleaseStringUTFChars(env, jgroup, name);
    return size;
}

JNIEXPORT jstring JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_getChannelInfo(JNIEnv *env, jobject thiz, jint block, jstring jgroup, jlong index) {
    const char *name = (*env)->GetStringUTFChars(env, jgroup, NULL);
    Group *g = find_group(name, 0);
    const char *value = "";
    if (g && index >= 0 && index < g->n) {
        Row *r = &g->rows[index];
        value = block == 0 ? r->url : block == 1 ? r->id : block == 2 ? r->title : "";
    }
    (*env)->ReleaseStringUTFChars(env, jgroup, name);
    return (*env)->NewStringUTF(env, value);
}

/* key is "group#channelId"; the answer is that channel's URL, or "" when there is none. */
JNIEXPORT jstring JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_getChannelInfo2(JNIEnv *env, jobject thiz, jboolean isThumb, jstring jkey) {
    const char *ckey = (*env)->GetStringUTFChars(env, jkey, NULL);
    char *key = strdup(ckey);
    const char *value = "";
    char *hash = strrchr(key, '#');
    if (hash) {
        *hash = '\0';
        Group *g = find_group(key, 0);
        for (long i = 0; g && i < g->n; i++) {
            if (strcmp(g->rows[i].id, hash + 1) == 0) {
                value = g->rows[i].url;
                break;
            }
        }
    }
    jstring result = (*env)->NewStringUTF(env, value);
    free(key);
    (*env)->ReleaseStringUTFChars(env, jkey, ckey);
    return result;
}

JNIEXPORT void JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_setTempFoler(JNIEnv *env, jobject thiz, jstring jfolder) {
    const char *f = (*env)->GetStringUTFChars(env, jfolder, NULL);
    free(folder);
    folder = strdup(f);
    (*env)->ReleaseStringUTFChars(env, jfolder, f);
}

JNIEXPORT void JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_parse_1file(JNIEnv *env, jobject thiz, jstring path, jstring name, jstring group) {
    parse(env, path, name, group, 0);
}

JNIEXPORT void JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_parse_1arena_1file(JNIEnv *env, jobject thiz, jstring path, jstring name, jstring group) {
    parse(env, path, name, group, 1);
}

JNIEXPORT void JNICALL
Java_com_weldabex_sportstv_DataModelWrapper_clear(JNIEnv *env, jobject thiz) {
    for (long i = 0; i < ngroups; i++) {
        for (long j = 0; j < groups[i].n; j++) {
            free(groups[i].rows[j].url);
            free(groups[i].rows[j].id);
            free(groups[i].rows[j].title);
        }
        free(groups[i].rows);
        free(groups[i].name);
    }
    ngroups = 0;
    nchannels = 0;
}
