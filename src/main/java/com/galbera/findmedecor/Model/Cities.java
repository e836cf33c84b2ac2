/*
 * Stores city names with an is_selected flag. getCities returns every name sorted in ascending
 * order for a picker, checkIfExists and getCitySelected look a city up by exact, case-sensitive
 * name, and getCityCount counts the rows.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class Cities extends Model {

    @Column(name = "name")
    public  String name;

    @Column(name = "is_selected")
    public Boolean is_selected;




    public String[] getCities() {
        List<Cities> cityList = new Select()
                .from(Cities.class)
                .orderBy("name")
                .execute();
        // Sized to the result, so an empty table gives an empty array rather than null.
        String[] cityString = new String[cityList.size()];
        int i = 0;
        for (Cities city : cityList) {
            Log.d("cities", String.valueOf(city.name));
            cityString[i] = city.name;
            i++;

        }
        return cityString;
    }

    /**
     * Turns the null that executeSingle returns when nothing matches into false, and any found row
     * into true.
     */
    public Boolean checkIfExists(String name) {
        Cities city = new Select()
                .from(Cities.class)
                .where("name = ?", name)
                .executeSingle();
        if(city == null){
            return false;
        }else {
            return true;
        }

    }

    public Cities getCitySelected(String city) {
        return new Select()
                .from(Cities.class)
                .where("name = ?", city)
                .executeSingle();

    }

    public int getCityCount() {
        List<Cities> oCityList = new Select()
                .from(Cities.class)
                .execute();
        return oCityList.size();
    }
}
