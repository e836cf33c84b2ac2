/*
 * Holds the app's stored settings, builds its HTTP clients and runs first-run setup. Every getter
 * and setter goes through get and set on one private SharedPreferences file, so a missing key
 * reads as null and writing null removes it. AfterLoginHTTPClient copies the stored user uuid and
 * auth token into request headers when it is built. initial_setup seeds each lookup table only
 * while it is empty and then schedules a repeating broadcast to AlarmReceiver.
 */
package com.galbera.findmedecor.Misc;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.activeandroid.query.Select;
import com.galbera.findmedecor.Model.BusinessType;
import com.galbera.findmedecor.Model.Cities;
import com.galbera.findmedecor.Model.FilterType;
import com.galbera.findmedecor.Model.ProjectFilterType;
import com.galbera.findmedecor.Model.SubCategory;
import com.galbera.findmedecor.R;
import com.galbera.findmedecor.Receiver.AlarmReceiver;
import com.loopj.android.http.AsyncHttpClient;

/**
 * The app's stored settings (one SharedPreferences file), the HTTP clients and the first-run setup.
 */
public class Utils {

    private static final String PREFS_NAME = "findmedecor_prefs";

    /**
     * MODE_PRIVATE keeps the file to this app; every accessor opens it by the same name.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        // Null is the default, so an unset key comes back as null; callers such as
        // FetchAllPortfolio turn that into an empty string.
        return prefs(context).getString(key, null);
    }

    // A null value removes the key.
    private static void set(Context context, String key, String value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value == null) {
            // Removing instead of storing means get returns null afterwards, the same as a key
            // never set.
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // commit writes to disk before returning, so the value is stored by the time the setter
        // returns.
        editor.commit();
    }

    /**
     * The login checks in the fetch classes read this and get_auth_token; only both being null
     * counts as logged out.
     */
    public static String get_user_uuid(Context context) {
        return get(context, "user_uuid");
    }

    public static void set_user_uuid(Context context, String value) {
        set(context, "user_uuid", value);
    }

    public static String get_auth_token(Context context) {
        return get(context, "auth_token");
    }

    public static void set_auth_token(Context context, String value) {
        set(context, "auth_token", value);
    }

    public static String get_user_emailId(Context context) {
        return get(context, "user_emailId");
    }

    public static void set_user_emailId(Context context, String value) {
        set(context, "user_emailId", value);
    }

    public static String get_city(Context context) {
        return get(context, "city");
    }

    public static void set_city(Context context, String value) {
        set(context, "city", value);
    }

    public static String get_business_type(Context context) {
        return get(context, "business_type");
    }

    public static void set_business_type(Context context, String value) {
        set(context, "business_type", value);
    }

    public static String get_budget(Context context) {
        return get(context, "budget");
    }

    public static void set_budget(Context context, String value) {
        set(context, "budget", value);
    }

    public static String get_sort_by(Context context) {
        return get(context, "sort_by");
    }

    public static void set_sort_by(Context context, String value) {
        set(context, "sort_by", value);
    }

    public static String get_category(Context context) {
        return get(context, "category");
    }

    public static void set_category(Context context, String value) {
        set(context, "category", value);
    }

    public static String get_sub_category(Context context) {
        return get(context, "sub_category");
    }

    public static void set_sub_category(Context context, String value) {
        set(context, "sub_category", value);
    }

    public static String get_image_sub_category(Context context) {
        return get(context, "image_sub_category");
    }

    public static void set_image_sub_category(Context context, String value) {
        set(context, "image_sub_category", value);
    }

    public static String get_all_portfolio_category(Context context) {
        return get(context, "all_portfolio_category");
    }

    public static void set_all_portfolio_category(Context context, String value) {
        set(context, "all_portfolio_category", value);
    }

    public static String get_all_blog_type(Context context) {
        return get(context, "all_blog_type");
    }

    public static void set_all_blog_type(Context context, String value) {
        set(context, "all_blog_type", value);
    }

    public static String get_project_sort_by(Context context) {
        return get(context, "project_sort_by");
    }

    public static void set_project_sort_by(Context context, String value) {
        set(context, "project_sort_by", value);
    }

    public static String get_project_budget(Context context) {
        return get(context, "project_budget");
    }

    public static void set_project_budget(Context context, String value) {
        set(context, "project_budget", value);
    }

    public static String get_vendor_uuid(Context context) {
        return get(context, "vendor_uuid");
    }

    /**
     * This setter and set_project_uuid take the value first and the context second, unlike the
     * others.
     */
    public static void set_vendor_uuid(String value, Context context) {
        set(context, "vendor_uuid", value);
    }

    public static String get_project_uuid(Context context) {
        return get(context, "project_uuid");
    }

    public static void set_project_uuid(String value, Context context) {
        set(context, "project_uuid", value);
    }

    /**
     * No headers, so requests go out without the user's identity.
     */
    public static AsyncHttpClient BeforeLoginHTTPClient(Context context) {
        return new AsyncHttpClient();
    }

    /**
     * The headers hold the values stored at build time; a client built before login keeps whatever
     * was stored then.
     */
    public static AsyncHttpClient AfterLoginHTTPClient(Context context) {
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("X-User-Uuid", get_user_uuid(context));
        client.addHeader("X-Auth-Token", get_auth_token(context));
        return client;
    }

    /**
     * Fills the empty lookup tables from the resource arrays, each row unselected, and sets the
     * repeating alarm that AlarmReceiver handles.
     */
    public static void initial_setup(Context context) {
        // Each table is seeded only when empty, so calling again adds no duplicates, and a table
        // that already has rows isn't refilled from newer resource arrays.
        if (new Cities().getCityCount() == 0) {
            for (String name : context.getResources().getStringArray(R.array.cities)) {
                Cities city = new Cities();
                city.name = name;
                city.is_selected = false;
                city.save();
            }
        }
        if (new BusinessType().getBusinessTypeCount() == 0) {
            for (String name : context.getResources().getStringArray(R.array.business_type_list)) {
                BusinessType businessType = new BusinessType();
                businessType.business_type_name = name;
                businessType.is_selected = false;
                businessType.save();
            }
        }
        if (new FilterType().getfilterTypeCount() == 0) {
            for (String name : context.getResources().getStringArray(R.array.filter_type_list)) {
                FilterType filterType = new FilterType();
                filterType.filter_type_name = name;
                filterType.is_selected = false;
                filterType.save();
            }
        }
        // This table is tested by selecting one row instead of counting; an empty table gives
        // null, with the same effect as a count of zero.
        if (new Select().from(ProjectFilterType.class).executeSingle() == null) {
            for (String name : context.getResources().getStringArray(R.array.filter_type_project_list)) {
                ProjectFilterType projectFilterType = new ProjectFilterType();
                projectFilterType.project_filter_type_name = name;
                projectFilterType.is_selected = false;
                projectFilterType.save();
            }
        }
        // Both categories are seeded only when the whole table is empty, residential names first,
        // then commercial.
        if (new SubCategory().subCategoryCount() == 0) {
            saveSubCategories(context.getResources().getStringArray(R.array.residential_sub_category_list), "residential");
            saveSubCategories(context.getResources().getStringArray(R.array.commercial_sub_category_list), "commercial");
        }

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Request code 0 and the same intent give a matching PendingIntent on each call, and
        // setting an alarm for a matching PendingIntent replaces the earlier one, so repeated
        // calls keep one alarm.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, AlarmReceiver.class), 0);
        // Elapsed time since boot, counting sleep, and the alarm wakes the device. The first
        // broadcast comes about fifteen minutes after this call and then roughly every fifteen
        // minutes, as the system may batch inexact alarms.
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_FIFTEEN_MINUTES,
                AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarmIntent);
    }

    // Sub-category rows keep their category lowercased, as the filter screens look them up.
    private static void saveSubCategories(String[] names, String categoryName) {
        for (String name : names) {
            SubCategory subCategory = new SubCategory();
            subCategory.sub_category_name = name;
            subCategory.category_name = categoryName;
            subCategory.is_selected = false;
            subCategory.save();
        }
    }
}
