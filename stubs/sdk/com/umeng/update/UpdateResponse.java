// Stand-in (stubs/) for Umeng update's answer; the stand-in never has an update to describe.
package com.umeng.update;

public class UpdateResponse {
}
