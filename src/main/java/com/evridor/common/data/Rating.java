package com.evridor.common.data;

/**
 * This class holds ratings information.
 * This class combines all kinds of rating information,and use one general struct to
 * hold them.
 * Such as stars,MPAA rating etc.
 */
public class Rating {
    
    private int star;
    private String mpaaRating;
    
    public Rating(int star, String mpaaRating) {
        this.star = star;
        this.mpaaRating = mpaaRating;
        
    }
    
    /**
     * Setters are package-private, so code outside this package can only read a rating once it is
     * constructed.
     */
    void setMPAARating(String rating) {
        this.mpaaRating = rating;
    }
    
    /**
     * Get the MPAA rating information.
     * 
     * @return MPAA rating
     */
    public String getMPAARating() {
        return mpaaRating;
    }
    
    /**
     * Get the star rating information.
     * 
     * @return Integer star rating.
     */
    public int getStar() {
        return star;
    }
    
    
    void setStar(int star) {
        this.star = star;
    }
    
    
 
}
