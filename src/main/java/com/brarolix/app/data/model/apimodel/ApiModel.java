package com.brarolix.app.data.model.apimodel;

/**
 * The base class for all api data models.
 */
public class ApiModel {
    // All data model related classes will extend this class.
}
