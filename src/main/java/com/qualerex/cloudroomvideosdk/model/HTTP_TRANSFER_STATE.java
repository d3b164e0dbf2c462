/*
 * HTTP transfer states coded by ordinal, 0 for HTTPFS_NULL through 3 for HTTPFS_FINISHED, and
 * FileTransInfo converts them both ways.
 */
package com.qualerex.cloudroomvideosdk.model;

public enum HTTP_TRANSFER_STATE {
    HTTPFS_NULL,  ///<未开始
    HTTPFS_QUEUE, ///<排队中
    HTTPFS_TRANSFERING, ///<正在传输中
    HTTPFS_FINISHED; ///<已相成功

    public int value() {
        return this.ordinal();
    }

    protected static HTTP_TRANSFER_STATE valueOf(int value) {
        // Unknown codes, such as -1 or 4, read as HTTPFS_NULL.
        HTTP_TRANSFER_STATE state = HTTPFS_NULL;
        for (HTTP_TRANSFER_STATE item : values()) {
            if (item.value() == value) {
                state = item;
                break;
            }
        }
        return state;
    }
}
