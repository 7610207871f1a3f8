/*
 * Holds four integer counters, count_A to count_D, each starting at zero.
 */
package com.syvovik.datamodel

class MWaitingQueueList {
    var count_A = 0
    var count_B = 0
    var count_C = 0
    var count_D = 0
}
