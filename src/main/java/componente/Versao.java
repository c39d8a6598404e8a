/*
 * Holds three final numbers, maior, menor and revisao, which have no accessors.
 */
package componente;

/**
 * Versão de um sistema.
 */
public class Versao {

    private final int maior;
    private final int menor;
    private final int revisao;

    public Versao(int maior, int menor, int revisao) {
        this.maior = maior;
        this.menor = menor;
        this.revisao = revisao;
    }
}
