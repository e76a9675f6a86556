/*
 * Contract for producing a CalcService and a StorageService for a calculation.
 */
package org.brivobex.modelcalc.core.calculators;

import org.brivobex.modelcalc.CalcService;
import org.brivobex.modelcalc.StorageService;

public interface ServiceBuilder {

    CalcService buildCalculator();

    StorageService buildStorageService();
}
