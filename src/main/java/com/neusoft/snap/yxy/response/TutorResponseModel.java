/*
 * Serializable type with no fields or methods; it carries no data of its own.
 */
package com.neusoft.snap.yxy.response;

import java.io.Serializable;

public class TutorResponseModel implements Serializable {
}
