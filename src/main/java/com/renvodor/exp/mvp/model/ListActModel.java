/*
 * Empty list-screen model; the contract's Model interface declares no methods.
 */
package com.renvodor.exp.mvp.model;

import com.renvodor.exp.mvp.contract.ListActContract;

public class ListActModel implements ListActContract.Model {
}
