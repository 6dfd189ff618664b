/*
 * Another JSonRequest subtype whose type token resolves to Parent.
 */
package com.pelsatro.goddess.live.servers;

import com.pelsatro.goddess.live.bean.Parent;

class BindServer$1 extends JSonRequest<Parent> {
}
