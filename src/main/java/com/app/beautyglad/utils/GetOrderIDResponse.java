package com.app.beautyglad.utils;

/**
 * Answer of MyBackendService.createOrder. Nothing reads it yet, so it carries no fields.
 */
public class GetOrderIDResponse {
}
