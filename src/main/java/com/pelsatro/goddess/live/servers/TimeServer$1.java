package com.pelsatro.goddess.live.servers;

class TimeServer$1 extends JSonRequest<params.RequestParams> {
}
