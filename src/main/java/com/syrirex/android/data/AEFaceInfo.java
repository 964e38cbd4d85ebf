package com.syrirex.android.data;

/**
 * Face information of a liveness session; AEFaceAlive keeps a field of this type but reads nothing from it.
 */
public class AEFaceInfo {
}
