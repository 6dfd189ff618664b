/*
 * JSON request type whose token resolves RequestParams rather than Parent.
 */
package com.pelsatro.goddess.live.servers;

class TimeServer$1 extends JSonRequest<app.request.RequestParams> {
}
