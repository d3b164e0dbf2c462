package com.qualerex.cloudroomvideosdk.model;

/**
 * The counter that the code enums share while their constants are built: a constant with an
 * explicit code sets it, the next one without a code takes it and counts up.
 */
class CREnumHelper {
    static int CRVIDEOSDK_ERR_DEF_BUFF = 0;
}
