/*
 * Serializable queue submission result adding waiting count, number, time and QR code to M_Result.
 */
package com.syvovik.datamodel

import java.io.Serializable

class MSubmitQueue:M_Result(),Serializable {
    var number_of_waiting:Int=0
    var queue_number:String= ""
    var queue_datetime:String= ""
    var qr_code:String= ""
}
