/*
 * Target type for staff answers. It declares no fields to fill.
 */
package com.valredor.sdk.model;

public class SCStaffModel
{
}
