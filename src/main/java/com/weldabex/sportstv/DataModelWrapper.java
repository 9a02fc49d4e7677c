package com.weldabex.sportstv;

/**
 * A JNI wrapper class for the native DataModel
 */
public class DataModelWrapper {
    /**
     * Backed by native-lib, which the static block loads when this class initializes. getStrConfig
     * supplies the keys, ad ids and list names used elsewhere.
     */
    public native String getStrConfig(String configName);
    public native long getSize(String group);
    public native String getChannelInfo2(boolean isThumb, String id);
    public native String getChannelInfo(int block, String group, long index);
    public native void setTempFoler(String folder);
    public native void parse_file(String path, String name, String group);
    public native void parse_arena_file(String path, String name, String group);
    public native void clear();

    static {
        // Used to load the 'native-lib' library on application startup.
        System.loadLibrary("native-lib");
    }
}
