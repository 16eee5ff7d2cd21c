package com.app.beautyglad.utils;

/**
 * Body of MyBackendService.createOrder. Nothing sends it yet, so it carries no fields.
 */
public class GetOrderIDRequest {
}
