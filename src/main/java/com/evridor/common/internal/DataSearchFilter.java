/*
 * Declares a package-private, final SearchFilter subtype that inherits everything unchanged.
 */
package com.evridor.common.internal;

import com.jalnetec.nb.search.SearchFilter;

final class DataSearchFilter extends SearchFilter {
}
