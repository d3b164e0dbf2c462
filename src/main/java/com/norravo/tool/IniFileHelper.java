/*
 * Reads and writes key/value entries of INI files on behalf of callers that only know a file path,
 * group name and key name. Every public method validates its arguments, obtains an IniFile through
 * the shared cache in LoadIniFile, performs one lookup or change, and for changes saves the whole
 * file immediately. Failures come back as an empty string or false, and any exception is logged
 * rather than thrown. All public methods are static synchronized on the class, so the shared cache
 * is only touched under that lock.
 */
package com.norravo.tool;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class IniFileHelper {
    private static final String TAG = "IniFileHelper";
    /**
     * Cache of parsed files keyed by java.io.File, whose equality compares path strings, so
     * "a.ini" and "./a.ini" get separate entries.
     */
    private static HashMap<File, IniFile> mIniFiles = new HashMap<>();

    /**
     * Returns the cached IniFile for the path, or creates the file if absent and parses it. A
     * result is cached only when construction succeeds; null is returned if creation or parsing
     * fails, so the next call tries again.
     */
    private static IniFile LoadIniFile(String fileName){
        File file = new File(fileName);
        if(mIniFiles.containsKey(file)){
            return mIniFiles.get(file);
        }
        Log.w(TAG, "LoadIniFile fileName:" + fileName);
        IniFile iniFile = null;
        try{
            if(!file.exists()){
                //不存在，创建文件
                if(!file.createNewFile()){
                    return null;
                }
            }
        }catch (IOException ex){
            Log.w(TAG, "LoadIniFile fileName:" + fileName + " ex:" + ex.getMessage());
            return null;
        }
        try{
            iniFile = new IniFile(file);
            mIniFiles.put(file, iniFile);
        }catch (Exception ex){
            Log.w(TAG, "LoadIniFile Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return iniFile;
    }
    /**
     * Returns "" for empty arguments, an unloadable file, a missing key or any exception;
     * otherwise the stored value's toString().
     */
    public static synchronized String GetInifileString(String strGrp, String strKey, String fileName) {
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(strGrp) || TextUtils.isEmpty(strKey)){
            return "";
        }
        String buff="";
        IniFile iniFile=LoadIniFile(fileName);
        if(iniFile==null){
            return "";
        }
        try{
            Object v = iniFile.get(strGrp, strKey);
            if(v != null){
                buff = v.toString();
            }
        }catch (Exception ex){
            Log.w(TAG, "GetInifileString Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return buff;
    }

    /**
     * The value itself is not checked, so empty or null values reach IniFile.set. Each successful
     * set is followed by a full save, making the change durable before true is returned.
     */
    public static synchronized boolean SetInifileString(final String strGrp, final String strKey, final String val, final String fileName){
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(strGrp) || TextUtils.isEmpty(strKey)) {
            Log.w(TAG, "SetInifileString grpName:" + strGrp + " keyName:" + strKey + " fileName:" + fileName);
            return false;
        }
        IniFile iniFile=LoadIniFile(fileName);
        if(iniFile==null){
            Log.w(TAG, "SetInifileString iniFile:" + iniFile + " fileName:" + fileName);
            return false;
        }
        try{
            iniFile.set(strGrp, strKey, val);
            iniFile.save();
            return true;
        }catch (Exception ex){
            Log.w(TAG, "SetInifileString Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return false;
    }

    public static synchronized boolean DelInifileKey(final String strGrp, final String strKey, final String fileName){
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(strGrp) || TextUtils.isEmpty(strKey)){
            return false;
        }
        IniFile iniFile=LoadIniFile(fileName);
        if(iniFile==null){
            return false;
        }
        try{
            iniFile.remove(strGrp, strKey);
            iniFile.save();
            return true;
        }catch (Exception ex){
            Log.w(TAG, "DelInifileKey Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return false;
    }

    /**
     * Removes the entire group named strGrp with all its keys, then saves.
     */
    public static synchronized boolean DelInifileSection(final String strGrp, final String fileName){
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(strGrp)){
            return false;
        }

        IniFile iniFile=LoadIniFile(fileName);
        if(iniFile==null){
            return false;
        }
        try{
            iniFile.remove(strGrp);
            iniFile.save();
            return true;
        }catch (Exception ex){
            Log.w(TAG, "DelInifileSection Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return false;
    }

    /**
     * Copies every entry of the section into the caller's map, converting values with toString and
     * overwriting keys already in data. If an exception occurs partway, entries copied so far stay
     * in data and false is returned.
     */
    public static synchronized boolean GetIniFileSection(final String fileName, final String section, final HashMap<String, String> data) {
        if(TextUtils.isEmpty(fileName) || TextUtils.isEmpty(section)){
            return false;
        }
        IniFile iniFile = LoadIniFile(fileName);
        if(iniFile == null){
            return false;
        }
        try{
            Map v = iniFile.get(section).getValues();
            for(String key : (Set<String>) v.keySet()){
                data.put(key, v.get(key).toString());
            }
            return true;
        }catch (Exception ex){
            Log.w(TAG, "GetIniFileSection Exception iniFile:" + iniFile + " fileName:" + fileName);
        }
        return false;
    }
}
