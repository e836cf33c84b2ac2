/*
 * Declares an empty public adapter class with no fields, methods or base class.
 */
package com.galbera.findmedecor.Adapter;

public class VendorReviewAdapter {
}
