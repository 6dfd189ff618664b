package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.live.bean.Parent;

/**
 * Another JSonRequest subtype whose type token resolves to Parent.
 */
class RegisterServer$1 extends JSonRequest<Parent> {
}
