package com.galbera.findmedecor.Api;

import android.content.Context;

import com.galbera.findmedecor.Activity.VendorProfileActivity;

import java.util.UUID;

/**
 * Asks the server whether a professional is in the logged-in user's favourites, stores the answer
 * on the local vendor and colours the profile's heart.
 */
public class CheckFavouriteProfessionalProfile extends UserFavoriteProfessionalClicked {

    public CheckFavouriteProfessionalProfile(Context context, UUID vendorUuid) {
        super(context, vendorUuid, "https://backend.service.example/api/v1/users/check_favourite_professional.json");
    }

    @Override
    void onFavourite(Boolean isFavourite) {
        super.onFavourite(isFavourite);
        VendorProfileActivity.getVendorProfileFav(isFavourite);
    }
}
