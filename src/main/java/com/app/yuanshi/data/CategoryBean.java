package com.app.yuanshi.data;

/**
 * Only used as the element type of category lists; the app reads no field of it.
 */
public class CategoryBean {
}
