/*
 * Factory interface: names its supported type and creates new resolvers.
 */
package org.brivobex.multicalc;

public interface MultiCalculationInitializer {

    String supportedType();

    MultiCalculationResolver newInstance();

}
