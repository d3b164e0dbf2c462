package com.qualerex.cloudroomvideosdk;

/**
 * Adds nothing of its own. It exposes com.norravo.tool.CRLog under this package.
 */
public class CRLog extends com.norravo.tool.CRLog {
}
