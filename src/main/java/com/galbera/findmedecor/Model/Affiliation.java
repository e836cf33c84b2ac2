/*
 * Stores a vendor's affiliations as ActiveAndroid rows, each identified by its own uuid together
 * with the owning vendor_uuid. The instance methods build Select queries over the whole table and
 * never read the fields of the object they are called on, so a freshly constructed Affiliation
 * works as a query handle. check_if_exist tests whether a row is already present, and the list and
 * count methods return one vendor's rows.
 */
package com.galbera.findmedecor.Model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.UUID;

public class Affiliation extends Model {

    @Column(name = "uuid")
    public UUID uuid;

    @Column(name = "affiliation_position")
    public String affiliation_position;

    @Column(name = "organization_name")
    public String organization_name;

    @Column(name = "organization_logo")
    public String organization_logo;

    @Column(name = "affiliation_date")
    public String affiliation_date;

    @Column(name = "vendor_uuid")
    public UUID vendor_uuid;

    public Affiliation() {
        super();
    }

    /**
     * The two where clauses are ANDed, so a row counts only when both the affiliation uuid and the
     * vendor match; the same uuid stored under another vendor gives false.
     */
    public Boolean check_if_exist(UUID uuid,UUID vendor_uuid) {
        List<Affiliation> affiliationList = new Select()
                .from(Affiliation.class)
                .where("uuid = ?", uuid)
                .where("vendor_uuid = ?",vendor_uuid)
                .execute();
        if (affiliationList.size()==0) {
            return false;
        }
        return true;
    }

    public List<Affiliation> getAffiliationList(UUID vendor_uuid) {
        return new Select()
                .from(Affiliation.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();
    }

    /**
     * Loads every row for the vendor and returns the list size, so it always equals
     * getAffiliationList(vendor_uuid).size().
     */
    public int getAffiliationCount(UUID vendor_uuid) {
        List<Affiliation> oAffiliationList = new Select()
                .from(Affiliation.class)
                .where("vendor_uuid = ?", vendor_uuid)
                .execute();

        return oAffiliationList.size();
    }
}
