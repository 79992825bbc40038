package com.hp.models.network;

/**
 * Size of a job's substrate. The key and class keep the payload's spelling "dimenions". Nothing
 * reads its fields, so none are kept.
 */
public class Dimenions {
}
