package com.belrotor.page;

import android.support.v4.view.bm;

/**
 * Declares no members of its own; implementers get only what bm declares.
 */
public abstract interface PageListener extends bm
{
}
