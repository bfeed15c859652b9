/*
 * Holds an array of Card objects and prints them as an indexed list, one card per line.
 */
package au.com.my247.hero.vo;

public class StampCard {
	
	public static final String STAMPCARD_KEY = "stampcard-key";
	private Card[] cards;

	/**
	 * A null or empty array gives "". Two cards give "Cards[Card(0)::a\nCard(1)::b\n]", where a
	 * and b are each card's own toString.
	 */
	public String toString() {
		String sc = "";
		if (cards != null && cards.length > 0) {
			sc += "Cards[";
			for (int i = 0; i < cards.length; i++) {
				sc += "Card(" + i + ")::";
				sc += cards[i].toString() + "\n";
			}
			sc += "]";
		}
		
		return sc;
	}

	public Card[] getCards() {
		return cards;
	}

	public void setCards(Card[] cards) {
		this.cards = cards;
	}
	
	
}
