// Stand-in for the Kotlin standard library's internal base of its platform Random (kotlin-stdlib does not expose it):
// a kotlin.random.Random that draws its bits from the java.util.Random that newRandom() gives.
package randombase

abstract class RandomProvider : kotlin.random.Random() {
    abstract fun newRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int =
        if (bitCount == 0) 0 else newRandom().nextInt() ushr (32 - bitCount)
}
