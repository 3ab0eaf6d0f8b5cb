/*
 * Declares a class with no members or behaviour.
 */
package com.syvevik.zmt_v001.service;

public class UploadService {
}
