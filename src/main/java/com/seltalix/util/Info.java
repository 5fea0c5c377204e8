/*
 * Reads details of an installed app by package name through the PackageManager taken at
 * construction: icon, version name, label, requested permissions and first signature. Each lookup
 * catches NameNotFoundException, prints it, and returns null when the package is not installed.
 */
package com.seltalix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

public class Info {

    Context context;
    PackageManager pm;
//建構式
   public Info(Context context)
    {
        this.context = context;
         // Fetched once and shared by every lookup below.
         pm = context.getPackageManager();


    }

    //取得App Icon
    public Drawable getAppIcon(String packname)
    {
        Drawable icon= null;

        try
        {
            // Flags 0 asks for no extra data; the icon is loaded from the ApplicationInfo.
            ApplicationInfo appInfo = pm.getApplicationInfo(packname, 0);
            icon= appInfo.loadIcon(pm);

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return icon;

    }


    //取得App Version
    public String getAppVersion(String packname)
    {
        String version = null;
        try
        {
            PackageInfo pkinfo = pm.getPackageInfo(packname,0);
            // versionName can itself be null when the package declares none.
            version = pkinfo.versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return 	version;
    }


    //取得App名稱
    public String getAppName(String packname)
    {
        String name = null;
        try
        {
            ApplicationInfo appInfo = pm.getApplicationInfo(packname, 0);
            // loadLabel gives the app's display label and falls back to the package name when
            // there is none.
            name = appInfo.loadLabel(pm).toString();

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return 	name;

    }
    //取得App 權限
    public String[]  getAppPremission (String packname)
    {
        String[] premission =null;
        try
        {
            PackageInfo pkinfo = pm.getPackageInfo(packname,PackageManager.GET_PERMISSIONS);
            // Null when the package requests no permissions, the same as when it is not found, so
            // callers cannot tell the two cases apart.
            premission = pkinfo.requestedPermissions;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return premission;
    }

    //取得App 簽章
    public  String getAppSignature (String packname)
    {
        String strSignature = null;
        try
        {
            PackageInfo pkinfo = pm.getPackageInfo(packname,PackageManager.GET_SIGNATURES);
            Signature[] sig= pkinfo.signatures;
            // Only the first signature is returned, as the text form from toCharsString.
            strSignature= sig[0].toCharsString();
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return strSignature;

    }




}
