/*
 * Immutable pair of an input side and an output side kept together as one value.
 */
package jetbrains.ocelot.ot.commons.protocol.io;

public final class Port<InT, OutT> {
  private final InT myInput;
  private final OutT myOutput;

  public Port(InT input, OutT output) {
    myInput = input;
    myOutput = output;
  }

  public InT getInput() {
    return myInput;
  }

  public OutT getOutput() {
    return myOutput;
  }
}
