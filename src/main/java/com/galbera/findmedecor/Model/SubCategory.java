/*
 * Stores subcategory rows in a local ActiveAndroid table, each linked to a parent category by name
 * and carrying a selected flag. The methods ignore the instance's own fields and query the whole
 * table, so any instance can serve as a query helper.
 */
package com.galbera.findmedecor.Model;

import android.util.Log;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;

public class SubCategory extends Model {

    @Column(name = "sub_category_name")
    public String sub_category_name;

    @Column(name = "is_selected")
    public Boolean is_selected;

    @Column(name = "category_name")
    public String category_name;

    /**
     * Returns the names under one category, sorted by name; the array is sized to the result list,
     * so it is empty, not null, when the category has none.
     */
    public  String[] getSubCategory(String category_name){
        List<SubCategory> subCategoryList =  new Select().from(SubCategory.class).where("category_name =?",category_name).orderBy("sub_category_name").execute();
        String[] sc = new String[subCategoryList.size()];
        int index = 0;
        for (SubCategory sbt : subCategoryList){
            Log.d("subCategory",String.valueOf(sbt.sub_category_name));
            sc[index++] = sbt.sub_category_name;
        }
        return sc;
    }

    public SubCategory getSubCategorySelected(String sub_category_name,String category_name){
        return  new Select().from(SubCategory.class).where("sub_category_name = ? and category_name =?",sub_category_name,category_name).executeSingle();

    }

    /**
     * Matches the name under any category, so a name stored under another category also counts as
     * existing.
     */
    public Boolean checkIfExists(String subCategory){
        SubCategory sbt = new Select().from(SubCategory.class).where("sub_category_name = ?",subCategory).executeSingle();

        if(sbt == null){
            return false;
        } else {
            return true;
        }
    }

    public Boolean checkIfExistsSelected(String categoryName){
        SubCategory sbt = new Select().from(SubCategory.class).where("category_name =? and is_selected = ?",categoryName,true).executeSingle();

        if(sbt == null){
            return false;
        } else {
            return true;
        }
    }


    public int subCategoryCount(){
        return new Select().from(SubCategory.class).execute().size();
    }
}
